/*
 * Search dialog that opens SearchActivity with the typed keyword, either from the keyboard's
 * search action or from the search button, and then dismisses itself; a tap on the background only
 * dismisses it. Both paths send category "0", is_search true and the raw text, which may be empty.
 */
package kr.norvirel.boozaridea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.view.SearchActivity;

public class SearchDialog extends Dialog {
	private static final String TAG = "ExitADDialog";
	int REVIEW_BUTTON_FONT_SIZE = 16;
	private Context mContext;
	EditText etKeywordSearch;
	public SearchDialog(Context _context) {
		super(_context, CommonGlobal.THEMA);
        this.setContentView(R.layout.search_dialog);
        this.mContext = _context;

        etKeywordSearch = findViewById(R.id.etKeyword);
        etKeywordSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other IME actions leaves
                // them to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Typing "coffee" and pressing search starts SearchActivity with keyword
                    // "coffee", category "0" and is_search true, then closes this dialog.
                    Intent iSearch = new Intent(mContext, SearchActivity.class);
                    iSearch.putExtra("category", "0");
                    iSearch.putExtra("is_search", true);
                    iSearch.putExtra("keyword", etKeywordSearch.getText().toString());
                    mContext.startActivity(iSearch);
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        Button btKeywordSearch = findViewById(R.id.btKeywordSearch);
        btKeywordSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same extras as the keyboard path, so both entry points give SearchActivity
                // identical input.
                Intent iSearch = new Intent(mContext, SearchActivity.class);
                iSearch.putExtra("category", "0");
                iSearch.putExtra("is_search", true);
                iSearch.putExtra("keyword", etKeywordSearch.getText().toString());
                mContext.startActivity(iSearch);
                dismiss();
            }
        });
        LinearLayout llBackground = findViewById(R.id.llBackground);
        // A tap on llBackground closes the dialog without starting a search.
        llBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	}
}
