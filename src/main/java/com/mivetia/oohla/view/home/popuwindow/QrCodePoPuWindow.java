/*
 * Displays a QR code for a given string in a dimmed popup sized to its content. create stores the
 * text and the context. initViews encodes the text into a bitmap with a helper and places it in
 * the layout's image view. Outside touch is always turned on, whatever the caller asks for.
 */
package com.mivetia.oohla.view.home.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oohla.newworld.R;
import com.mivetia.oohla.utils.CreateQRCodeBitmap;
import com.mivetia.oohla.view.activity.BasePoPuWindow;

public class QrCodePoPuWindow extends BasePoPuWindow<QrCodePoPuWindow> {

    private String content;
    private Context context;

    public static QrCodePoPuWindow create(Context context,String content) {

        return new QrCodePoPuWindow(context,content);
    }

    private QrCodePoPuWindow(Context context,String content) {
        this.context=context;
        this.content=content;
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popuwindow_qr_code, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view, QrCodePoPuWindow popupWindow) {


        ImageView image=(ImageView) findViewById(R.id.image);
        // Encodes content as UTF-8 into a 1200 by 1200 bitmap, black on white, each time the views
        // are initialised; the other arguments go to the helper as given.
        Bitmap mBitmap = CreateQRCodeBitmap.createQRCodeBitmap(content,1200,1200,
                "UTF-8","H", "1",
                Color.BLACK, Color.WHITE);
        image.setImageBitmap(mBitmap);

    }


    @Override
    public QrCodePoPuWindow setOutsideTouchable(boolean outsideTouchable) {

        return super.setOutsideTouchable(true);
    }
}
