// Stand-in for Retrofit 2's retrofit2.Retrofit (obfuscated name djb) and its Builder. a(Class) = create(Class)
// (also there under its real name) returns a java.lang.reflect.Proxy that reads the service interfaces' own
// Retrofit 2.6.4 annotations at run time and sends the request through the OkHttp 3.12.13 client the Retrofit was
// built with. Real Retrofit is not used: the upload methods carry Part and PartMap without Multipart, which it
// refuses, and with only the Gson converter that the app gives it, it would send the text parts JSON-quoted.
// What the proxy reads:
//   method: GET; POST; FormUrlEncoded; Headers = "Name:value" headers;
//   parameter: Url (a path like /sxhzs/... is resolved against the base URL, a full URL is used as it is);
//   Query; Field = form field; Part = a multipart part (a RequestBody); PartMap = a Map of
//   multipart text parts. Null values are left out.
// The call returns an Rx Observable: cold, emitting one
// value, run synchronously on the subscribing thread, like RxJava2CallAdapterFactory.create(). A non-2xx
// answer ends in onError. The body becomes the declared element type: a String, or anything else (a Gson
// JsonObject, JsonElement or bean) through Gson.
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.Field;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public final class djb {
    final HttpUrl baseUrl;
    final OkHttpClient client;
    final Gson gson;

    djb(HttpUrl baseUrl, OkHttpClient client, Gson gson) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.gson = gson;
    }

    /** create(Class) */
    @SuppressWarnings("unchecked")
    public <T> T a(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces: " + service);
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return call(method, args == null ? new Object[0] : args);
                    }
                });
    }

    /** The same create(Class) under its real name, which some callers use. */
    public <T> T create(Class<T> service) {
        return a(service);
    }

    Object call(Method method, Object[] args) throws Exception {
        String verb = null;
        boolean form = false;
        Request.Builder request = new Request.Builder();
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
            } else if (annotation instanceof POST) {
                verb = "POST";
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Headers) {
                for (String header : ((Headers) annotation).value()) {
                    int colon = header.indexOf(':');
                    request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
        }
        if (verb == null) {
            throw new IllegalArgumentException("HTTP method annotation is required: " + method);
        }

        HttpUrl url = baseUrl;
        List<String[]> query = new ArrayList<>();
        FormBody.Builder fields = form ? new FormBody.Builder() : null;
        MultipartBody.Builder parts = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Object value = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    url = baseUrl.resolve(String.valueOf(value));
                    if (url == null) {
                        throw new IllegalArgumentException("Bad URL " + value + " for " + method);
                    }
                } else if (annotation instanceof Query) {
                    if (value != null) {
                        query.add(new String[]{((Query) annotation).value(), String.valueOf(value)});
                    }
                } else if (annotation instanceof Field) {
                    if (fields == null) {
                        throw new IllegalArgumentException("Form fields need a form-encoded method: " + method);
                    }
                    if (value != null) {
                        String name = ((Field) annotation).value();
                        fields.add(name, String.valueOf(value));
                    }
                } else if (annotation instanceof Part || annotation instanceof PartMap) {
                    if (parts == null) {
                        parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    }
                    if (annotation instanceof PartMap) {
                        if (value != null) {
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                                if (entry.getValue() != null) {
                                    parts.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                                }
                            }
                        }
                    } else if (value instanceof RequestBody) {
                        String name = ((Part) annotation).value();
                        parts.addFormDataPart(name, name, (RequestBody) value);
                    } else if (value != null) {
                        parts.addFormDataPart(((Part) annotation).value(), String.valueOf(value));
                    }
                }
            }
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (String[] parameter : query) {
            urlBuilder.addQueryParameter(parameter[0], parameter[1]);
        }
        RequestBody body = null;
        if (parts != null) {
            body = parts.build();
        } else if (fields != null) {
            body = fields.build();
        } else if ("POST".equals(verb)) {
            body = RequestBody.create(null, new byte[0]);
        }
        final Request built = request.url(urlBuilder.build()).method(verb, body).build();

        Class<?> rxType = method.getReturnType();
        if (rxType != Observable.class) {
            throw new IllegalArgumentException("Only Observable is supported as return type: " + method);
        }
        Type genericType = method.getGenericReturnType();
        final Type elementType = genericType instanceof ParameterizedType
                ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : JsonObject.class;
        Observable<Object> observable = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return execute(built, elementType);
            }
        });
        return observable;
    }

    Object execute(Request request, Type elementType) throws Exception {
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + request.url());
            }
            String text = body == null ? "" : body.string();
            if (elementType == String.class) {
                return text;
            }
            return gson.fromJson(text, elementType);
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    /** Retrofit.Builder */
    public static final class a {
        HttpUrl baseUrl;
        OkHttpClient client;
        Gson gson = new Gson();

        /** baseUrl(String) */
        public a a(String url) {
            baseUrl = HttpUrl.get(url);
            return this;
        }

        /** client(OkHttpClient) */
        public a a(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** addConverterFactory(GsonConverterFactory) */
        public a a(dje factory) {
            gson = factory.gson;
            return this;
        }

        /** addCallAdapterFactory(RxJava2CallAdapterFactory) */
        public a a(yy factory) {
            return this;
        }

        /** build() */
        public djb a() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new djb(baseUrl, client != null ? client : new OkHttpClient(), gson);
        }
    }
}
