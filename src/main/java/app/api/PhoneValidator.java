package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Checks a mainland China mobile number before it is sent: 11 digits, starting with 1 and a
 * second digit from 3 to 9. A number that fails shows a toast, so callers only return.
 */
public final class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneValidator() {
    }

    public static boolean validatePhoneNumber(Context context, String phone) {
        if (!TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches()) {
            return true;
        }
        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        return false;
    }
}
