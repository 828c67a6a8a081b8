package com.zallalin.aplication.template.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brasileiro.fans.flag.face.R;
import com.melteVan.AppConfig;
import com.zallalin.aplication.template.BaseActivity3;
import com.zallalin.aplication.template.UIApplication;
import com.zallalin.aplication.template.support.FeedbackManager;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class GalleryActivity extends BaseActivity3 implements me.crosswall.photo.pick.a.b.c, CustomPickPhotoView.a_2 {

    private CustomPickPhotoView pickPhotoView;

    private void bindViews() {

        this.pickPhotoView = ((CustomPickPhotoView) findViewById(R.id.gridGallery));

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GalleryActivity.class);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        bindViews();

        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });


        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 123, getString(R.string.permission_storage), getString(R.string.no_storage_permission), new BaseActivity3.PermissionCallback() {
            public void onPermissionGranted() {
                if (pickPhotoView != null) {
                    pickPhotoView.setProgressSetter(GalleryActivity.this);
                    me.crosswall.photo.pick.c.a_2 nativeSettings = new me.crosswall.photo.pick.c.a_2(GalleryActivity.this);
                    nativeSettings.a(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryBgdColor")));
                    nativeSettings.b(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryTitleColor")));
                    nativeSettings.c(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaTextColor")));
                    nativeSettings.d(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaBgdColor")));
                    nativeSettings.a(FeedbackManager.getInstance().getString("nativeGalleryCtaStroke").equalsIgnoreCase("YES"));
                    nativeSettings.e(Color.parseColor("#" + FeedbackManager.getInstance().getString("nativeGalleryCtaStrokeColor")));
                    nativeSettings.b(FeedbackManager.getInstance().getString("nativeGalleryCtaRadius").equalsIgnoreCase("YES"));
                    pickPhotoView.setNativeSettings(nativeSettings);
                }
                UIApplication.logAdEvent("nativeADtextColorGallery");
                pickPhotoView.a(CustomPickPhotoView.b.GALLERY_WITH_IMAGES, 0, 4, me.crosswall.photo.pick.a_2.c, 1, true, -1, -1, 0, 7);
                setBackText(getString(R.string.cms_back));
            }

            public void onPermissionDenied() {
                finish();
            }
        });
    }

    public void e(final String nativeADtext) {
        if ((FeedbackManager.getInstance().getString("nativeGallery") != null) && (FeedbackManager.getInstance().getString("nativeGallery").equals("YES"))) {
            pickPhotoView.a(true, nativeADtext);
        }
    }

    public void l(String text) {
        pickPhotoView.a(text);
    }

    protected void onStop() {
        super.onStop();
        if (this.pickPhotoView != null) {
            if ((!isFinishing()) && (AppConfig.shouldHideNativeOnStop())) {
                pickPhotoView.a(false, (String) null);
                return;
            }
            if (isFinishing()) {
                pickPhotoView.a();
            }
        }
    }


    @Override
    public void a(Object object) {

    }

    @Override
    public void b(Object object) {

    }

    @Override
    public void c(Object object) {

    }

    public void d(Object object) {
        Intent intent = new Intent();
        intent.putExtra("path", (String) object);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void e(Object object) {

    }

    @Override
    public void f(Object object) {

    }

    @Override
    public void o() {

    }

    @Override
    public void p() {

    }

    @Override
    public void q() {

    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
