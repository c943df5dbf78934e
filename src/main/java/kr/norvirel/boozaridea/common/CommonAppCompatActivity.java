package kr.norvirel.boozaridea.common;

import kr.co.lorvotec.common.CommonActivity;

/**
 * Base of BaseCommonAppCompatActivity (Intro): the helper library's CommonActivity (AQuery, Handler,
 * loading dialog) under the name this package uses. Nothing above it uses AppCompat API.
 */
public class CommonAppCompatActivity extends CommonActivity {
}
