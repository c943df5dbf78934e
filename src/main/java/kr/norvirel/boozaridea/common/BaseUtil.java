package kr.norvirel.boozaridea.common;

import android.util.Patterns;

/**
 * Input checks shared by the login and sign-up screens.
 */
public class BaseUtil {

    /**
     * @return true when s is one e-mail address such as "user@example.com" (any letter case)
     */
    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
