/*
 * Single-line text editor opened by ChatSettingsActivity. It takes a title, a hint and a nonzero
 * result code as extras. On confirm it returns the entered text under "FillText" with that same
 * result code, so the caller can tell which field was edited.
 */
package view.neteaseim.main.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.app.AppActivity;

//填寫文字頁面
public class FillTextActivity extends AppActivity {
    Button btn_right;
    TitleBar title_bar;
    EditText ed_fill;
    TextView remove_img;

    /**
     * Defaults, replaced from the intent in initData.
     */
    String title="",fillHint="";
    int resultCode = 0;

    @Override
    protected void initView() {
        btn_right = (Button) findViewById(R.id.btn_right);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        ed_fill = (EditText) findViewById(R.id.ed_fill);
        remove_img = (TextView) findViewById(R.id.remove_img);
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        fillHint = getIntent().getStringExtra("fillHint");
        resultCode = getIntent().getIntExtra("resultCode",0);
        // Closes at once when an extra is missing or empty or the code is 0; 0 equals
        // RESULT_CANCELED, which the caller could not tell apart from backing out.
        if(title==null||fillHint==null||title.length()==0||fillHint.length()==0||resultCode==0){
            finish();
            return;
        }
        title_bar.setTitle(title);
        ed_fill.setHint(fillHint);
        btn_right.setEnabled(false);
        ed_fill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length against 24, for example "5/24"; confirming is enabled only for
                // non-empty text.
                remove_img.setText(s.toString().length() + "/24");
                if(s.toString().length()>0){
                    btn_right.setEnabled(true);
                }else {
                    btn_right.setEnabled(false);
                }
            }
        });
        btn_right.setOnClickListener(view -> {
            Intent mIntent = new Intent();
            mIntent.putExtra("FillText",ed_fill.getText().toString());
            // Returns the caller's own code, not RESULT_OK.
            setResult(resultCode, mIntent);
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_fill_text_activity;
    }
}
