// Stand-in for the Kakao SDK's LoginButton (com.kakao.usermgmt): the "login with Kakao" button used in
// layouts by class name. A click opens the current Kakao Session from the activity that shows it, with
// the first auth type of the app's session config (KakaoAdapter); the result reaches the app through its
// ISessionCallback. With no child views from the layout it shows a yellow Kakao label built in code.
package com.kakao.usermgmt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.auth.Session;
import com.kakao.util.helper.log.Logger;

public class LoginButton extends FrameLayout {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity == null) {
                    Logger.e("LoginButton is not shown in an activity");
                    return;
                }
                Session session = Session.getCurrentSession();
                session.open(session.getAuthTypes()[0], activity);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) {
            TextView label = new TextView(getContext());
            label.setText("카카오 계정으로 로그인");
            label.setTextColor(Color.BLACK);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label.setGravity(Gravity.CENTER);
            int pad = (int) (getResources().getDisplayMetrics().density * 12 + 0.5f);
            label.setPadding(pad, pad, pad, pad);
            label.setBackgroundColor(Color.rgb(0xFE, 0xE5, 0x00));
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
