package com.ixrolor.activitys.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixrolor.BaseActivity;
import com.ixrolor.R;
import com.gyf.immersionbar.ImmersionBar;

public class ConductCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_conduct_card);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        View mStatusBarView = findViewById(R.id.statusBarView);
        ImmersionBar.with(this).statusBarView(mStatusBarView).statusBarDarkFont(true).init();
        ((ImageView) findViewById(R.id.back_action)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }
}
