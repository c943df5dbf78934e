/*
 * Themed dialog with agree and cancel buttons that forwards each tap to a callback set by the
 * caller. A tap with no callback set does nothing, and the dialog never dismisses itself.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.androidquery.AQuery;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;

public class AgreementDialog extends Dialog {
	private static final String TAG = "AgreementDialog";

	private onAgreeButtonClickListener agreeButtonClickCallback = null;
	private onExitButtonClickListener exitButtonClickCallback = null;

	
	private Context mContext;

	public AgreementDialog(Context _context, AQuery _aq) {
		super(_context, CommonGlobal.THEMA);
        this.setContentView(R.layout.agreement_dialog);
        this.mContext = _context;
		Button btAgreement = findViewById(R.id.btAgreement);
		Button btCancel = findViewById(R.id.btCancel);		
		// Both buttons go through the public onClickAgree and onClickExit with a null view, so the
		// same actions can also be triggered directly.
		btAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickAgree(null);
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickExit(null);
			}
		});	


	}
	
	   public interface onAgreeButtonClickListener {
		   public void onAgreeClick();
	   }	
	   public void setOnAgreeButtonClickListener(onAgreeButtonClickListener callback) {
		   agreeButtonClickCallback = callback;
	   }
	   
	   public interface onExitButtonClickListener {
		   public void onExitClick();
	   }	
	   public void setOnExitButtonClickListener(onExitButtonClickListener callback) {
		   exitButtonClickCallback = callback;
	   }
	   
		/**
		 * 동의합니다
		 * @param v
		 */
		public void onClickAgree(View v) {
			// A tap before setOnAgreeButtonClickListener is called is simply ignored.
			if (agreeButtonClickCallback != null) {
				agreeButtonClickCallback.onAgreeClick();
			}
		}

	    public void onClickExit(View v) {
			// As with agree, a missing exit callback makes the cancel tap a no-op.
			if (exitButtonClickCallback != null) {
				exitButtonClickCallback.onExitClick();
			}
	    }

}
