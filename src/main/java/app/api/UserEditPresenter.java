/*
 * Posts nickname, gender, birthday and portrait updates for the profile edit screen, and also
 * handles logout, saving an avatar bitmap locally and launching a system crop. Each update goes
 * through one FeedbackApi shared on the ApiManager singleton, runs on the IO scheduler, and
 * handles the JSON reply on the main thread. If ret equals "0", the sent value goes to a view
 * method; any other ret toasts the server's msg. A thrown error toasts a fixed network-error text.
 * Updates take the token from the caller, while logout reads it from UserStore.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.virtualapp.home.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import com.google.gson.JsonElement;

/**
 * Presenter for the profile edit screen. Each server update calls view.showLoading() before
 * the request and view.dismissLoading() on both the result and the failure path. Keep the
 * two paired when adding a request.
 */
public final class UserEditPresenter implements ProfileContract.ProfilePresenter {
    ProfileContract.ProfileView view;
    FeedbackApi apiService;
    private UserStore userManager;
    /**
     * Taken from the view once at construction and passed to the platform logout in onRefresh.
     */
    private Activity activity;

    public UserEditPresenter(ProfileContract.ProfileView view) {
        this.view = view;
        activity = view.getActivity2();
        view.deliver(this);
        ApiManager apiManager = ApiManager.getInstance();
        Context context = view.getContext().getApplicationContext();
        // Built only if no earlier presenter has created it, then shared through the ApiManager
        // singleton.
        if (apiManager.feedbackApi == null) {
            apiManager.feedbackApi = ApiClient.getInstance(context.getApplicationContext(), 7).retrofit.create(FeedbackApi.class);
        }
        this.apiService = apiManager.feedbackApi;
        userManager = UserStore.getInstance(view.getContext().getApplicationContext());

    }

    @Override
    public String getNickname() {
        // Returns the token held by UserStore.
        return userManager.getToken();
    }

    @Override
    public String getAvatarUrl() {
        // Returns the phone held by UserStore.
        return userManager.getPhone();
    }

    @Override
    public void onRefresh() {
        // onRefresh performs a full logout; the loading indicator stays up until the platform
        // logout reports back.
        view.showLoading();
        LoginPlatformHelper.getInstance(view.getContext()).logout(activity,new SimpleLoginCallback(){

            @Override
            public void onLoggedOut() {
                view.dismissLoading();
                // The server logout is sent with the token read before userManager.logout() runs,
                // and its callback is null, so its result is not handled.
                LogoutApi.getInstance(view.getContext()).logout(userManager.getToken(), null);
                userManager.logout();
                // HomeActivity is started before this activity finishes, and the float window is
                // stopped last, using the view's context.
                HomeActivity.start(view.getContext());
                view.getActivity2().finish();
                FloatWindowManager3.getInstance().stop(view.getContext());
            }

            @Override
            public void onError(String errorMessage) {
                view.dismissLoading();
                Toast.makeText(view.getContext(),errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 将头像 bitmap 以 JPEG 格式保存到本地缓存文件夹。
     *
     * @param bitmap 图片
     */
    @Override
    public void uploadAvatarBitmap(Bitmap bitmap) {
        // Any state other than MEDIA_MOUNTED skips the whole save, and the caller is not told.
        String sdCardDir = Environment.getExternalStorageState();
        // 存在SDCard
        if (sdCardDir.equals(Environment.MEDIA_MOUNTED)) {
            // 创建缓存文件夹
            File path = new File(view.getToken());
            // The boolean result is ignored, so an existing directory and a failed creation are
            // treated alike.
            path.mkdirs();

            // 结果文件名
            String filename = view.getToken() + "head.jpg";  // 头像文件在缓存文件夹中预设为head.jpg
            // The file name is view.getToken() with head.jpg appended directly. The file lands
            // inside the directory only when that string ends with a separator: "/a/cache/" gives
            // "/a/cache/head.jpg".
            FileOutputStream outputStream = null;
            // Quality 100 is the highest JPEG quality. compress reports failure only through its
            // return value, which is not read here.
            try {
                // 创建文件输出流
                outputStream = new FileOutputStream(filename);
                // 结果文件写入输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (FileNotFoundException e) {
                // Opening the stream failed, for example because the directory is missing. The
                // error is only printed, and nothing is written.
                e.printStackTrace();
            } finally {
                try {
                    // 关闭输出流
                    if (outputStream != null) {
                        // flush runs before close, and an IOException from either is printed
                        // rather than rethrown.
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启 Intent，调用系统 crop 功能，对图片进行剪切
     *
     * @param uri 剪切目标
     */
    @Override
    public void uploadAvatarUri(Uri uri, String path) {
        // 检查并删除原有图片
        File imageFile = new File(path);
        // Removing the old file first leaves no earlier image at path when the crop starts.
        if (imageFile.exists()) {
            imageFile.delete();
        }

        // 创建 Intent
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The grant flags let the crop activity read the source Uri and write the output.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1 to 1 aspect with a 150 by 150 output gives a square image of fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        Uri imageUri = Uri.parse(path);
        // The output goes to the Uri parsed from the same path whose old file was just deleted.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The intent is then started with request code 3, so the result reaches the view's
        // activity in onActivityResult under that code.
        intent.putExtra("noFaceDetection", true);
        // 开启 Activity，等待返回结果
        view.getActivity2().startActivityForResult(intent, 3);
    }


    @Override
    public void updateField(String token, final String data) {
        // length counts UTF-16 chars. A 10-character nickname is sent, but an 11-character one
        // only toasts the limit, and neither the request nor showLoading happens.
        if (data.length() > 10) {
            Toast.makeText(view.getContext(), "昵称不能超过10位", Toast.LENGTH_SHORT).show();
        } else {
            view.showLoading();
            // The text goes to the nickname endpoint together with the caller's token.
            apiService.postField("/sxhzs/user/updateNickname", token, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                               private void onResult(@NonNull JsonElement json) throws Exception {
                                   // Loading is dismissed before parsing, so it ends on both a
                                   // success ret and an error ret.
                                   view.dismissLoading();
                                   String s = json.getAsJsonObject().get("ret").getAsString();
                                   String msg = json.getAsJsonObject().get("msg").getAsString();
                                   // On success view.showError receives the text as it was sent,
                                   // not a value from the reply.
                                   if (!TextUtils.isEmpty(s) && s.equals("0")) {
                                       view.showError(data);
                                   } else {
                                       Toast.makeText(view.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   // The cast assumes a JsonElement, and a ClassCastException or a
                                   // missing ret or msg would reach the failure consumer.
                                   onResult((JsonElement) o);
                               }
                           },
                            new Consumer() {
                                private void onFailure(@NonNull Throwable t) throws Exception {
                                    // Logs the stack trace, toasts a fixed network-error text and
                                    // dismisses loading.
                                    Log.e("UserEditPresenter", Log.getStackTraceString(t));
                                    Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                    view.dismissLoading();
                                }

                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    onFailure((Throwable) o);
                                }
                            });
        }
    }

    @Override
    public void updateNickname(String token, final String gender) {
        // An empty or null token returns at once, with no loading shown and no request sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        view.showLoading();
        // The gender value goes to the gender endpoint, and the same final value is echoed to the
        // view on success.
        apiService.postGender("/sxhzs/user/updateGender", token, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               private void onResult(@NonNull JsonElement json) throws Exception {
                                   // As with the nickname, dismissal comes before ret is read.
                                   view.dismissLoading();
                                   String s = json.getAsJsonObject().get("ret").getAsString();
                                   String msg = json.getAsJsonObject().get("msg").getAsString();
                                   if (!TextUtils.isEmpty(s) && s.equals("0")) {
                                       // view.showAvatarUrl receives the gender string as it was
                                       // sent.
                                       view.showAvatarUrl(gender);
                                   } else {
                                       Toast.makeText(view.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   onResult((JsonElement) o);
                               }
                           },
                        new Consumer() {
                            private void onFailure(@NonNull Throwable t) throws Exception {
                                Log.e("UserEditPresenter", Log.getStackTraceString(t));
                                Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                view.dismissLoading();
                            }

                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                onFailure((Throwable) o);
                            }
                        });
    }

    @Override
    public void updateFieldLong(String token, final long data) {
        // Unlike the gender update, an empty token is not checked here and is posted as is.
        view.showLoading();
        // The long is sent as its decimal string; for example, 123 becomes "123".
        apiService.postBirthday("/sxhzs/user/updateBirthday", token, String.valueOf(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               private void onResult(@NonNull JsonElement json) throws Exception {
                                   view.dismissLoading();
                                   String s = json.getAsJsonObject().get("ret").getAsString();
                                   String msg = json.getAsJsonObject().get("msg").getAsString();
                                   if (!TextUtils.isEmpty(s) && s.equals("0")) {
                                       // view.showProgress gets the original long, not the string
                                       // that was posted.
                                       view.showProgress(data);
                                   } else {
                                       Toast.makeText(view.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   onResult((JsonElement) o);
                               }
                           },
                        new Consumer() {
                            private void onFailure(@NonNull Throwable t) throws Exception {
                                Log.e("UserEditPresenter", Log.getStackTraceString(t));
                                Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                view.dismissLoading();
                            }

                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                onFailure((Throwable) o);
                            }
                        });
    }

    @Override
    public void run() {
        // run delegates straight to the view's showUserDetail.
        view.showUserDetail();
    }


    @Override
    public void uploadFileBytes(String token, byte[] fileBytes) {
        // The whole byte array becomes one multipart/form-data body, and the token goes in the
        // separate param map.
        MediaType mediaType = MediaType.parse("multipart/form-data");
        Map<String, Object> param = new HashMap<>();
        RequestBody body = RequestBody.create(mediaType, fileBytes);
        param.put("token", token);
        view.showLoading();
        // No token check is made, and loading is shown before the upload starts.
        apiService.upload("/sxhzs/user/updatePortrait", param, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               private void onResult(@NonNull JsonElement json) throws Exception {
                                   view.dismissLoading();
                                   String s = json.getAsJsonObject().get("ret").getAsString();
                                   String msg = json.getAsJsonObject().get("msg").getAsString();
                                   if (!TextUtils.isEmpty(s) && s.equals("0")) {
                                       // On success the reply must hold a result object with a
                                       // portrait string. If either is missing, the exception
                                       // reaches the failure consumer.
                                       JsonElement result = json.getAsJsonObject().getAsJsonObject("result");
                                       String portrait = result.getAsJsonObject().get("portrait").getAsString();
                                       // view.showNickname receives the portrait value returned by
                                       // the server.
                                       view.showNickname(portrait);
                                   } else {
                                       Toast.makeText(view.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   onResult((JsonElement) o);
                               }
                           },
                        new Consumer() {
                            // Same failure handling as the other updates: log, network-error
                            // toast, then dismiss loading.
                            private void onFailure(@NonNull Throwable t) throws Exception {
                                Log.e("UserEditPresenter", Log.getStackTraceString(t));
                                Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                view.dismissLoading();
                            }

                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                onFailure((Throwable) o);
                            }
                        });

    }

}
