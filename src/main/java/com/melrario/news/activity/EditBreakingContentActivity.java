/*
 * Lets the user edit a block of text passed in under the "editText" extra and hands the edited
 * text back to the caller. onCreate reads the extra before initView so that initView can prefill
 * the field. A text watcher keeps a character counter against a 2000 limit. The push button
 * returns the text as a result and closes; back closes without setting one.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.T;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

public class EditBreakingContentActivity extends BaseNewsActivity implements View.OnClickListener {

    private RelativeLayout title_bar;
    private TextView content_size,create_breaking_push;
    private RelativeLayout back;
    private EditText detail_info;
    private String content;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        UIHelper.initWindowByDrawble(this);
        // May be null when the caller sends no text; initView then leaves the field empty.
        content = getIntent().getStringExtra("editText");

        initView();
    }

    @Override
    public void initView() {
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        if (title_bar != null) {
            AppUtils.setViewHeight(title_bar, this);
        }

        content_size = (TextView) findViewById(R.id.content_size);
        create_breaking_push = (TextView) findViewById(R.id.create_breaking_push);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        create_breaking_push.setOnClickListener(this);

        detail_info = (EditText) findViewById(R.id.detail_info);
        // The watcher is attached before setText below, so prefilled text already fires
        // onTextChanged and the counter shows its length (15 characters gives "15/2000"); with no
        // prefill the counter keeps its layout text until the first edit.
        detail_info.addTextChangedListener(new TextTouchListener());
        if(content != null &&  !content.equals("")){
            detail_info.setText(content);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.create_breaking_push:
                SaveDetail();
                break;
        }
    }


    /**
     * 保存内容
     */
    public void SaveDetail(){
        if(detail_info.getText() != null){
            Intent intent = new Intent();
            intent.putExtra("editText",detail_info.getText().toString());
            // The text goes back under the same "editText" key it arrived with, tagged with result
            // code 8198 for the caller to match.
            setResult(8198,intent);
            finish();
        }
    }

    public class TextTouchListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Past the limit the watcher only warns on each change, e.g. 2001 characters shows
            // "2001/2000" plus a long toast; the watcher itself removes no text.
            content_size.setText(s.length() + "/2000");
            if (s.length() > 2000) {
                T.show(EditBreakingContentActivity.this,"标题字数超过限制",Toast.LENGTH_LONG);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
