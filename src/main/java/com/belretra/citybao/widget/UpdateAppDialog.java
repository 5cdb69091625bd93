/*
 * Dialog in the update_soft style that shows the update_app_progress layout centered at full
 * opacity and exposes its image view to callers.
 */
package com.belretra.citybao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belretra.citybao.R;

/** 
 * 自定义更新软件的Dialog 
 */  
public class UpdateAppDialog extends Dialog {  
  
    private Context mContext;  
    private WindowManager.LayoutParams lp;  
    private LayoutInflater inflater;  
    private ImageView img;
    
    public UpdateAppDialog(Context context) {  
        super(context, R.style.update_soft);  
        this.mContext = context;  
        inflater = (LayoutInflater) mContext  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(R.layout.update_app_progress, null); 
        img = (ImageView)view.findViewById(R.id.update_view_image);
        setContentView(view);  
        // Window attributes are read after setContentView and changed on this copy, so they only
        // take effect once passed back through setAttributes.
        lp = this.getWindow().getAttributes();  
        lp.gravity = Gravity.CENTER;  
        lp.alpha = 1.0f; 
        this.getWindow().setAttributes(lp);  
    }


    
    public ImageView getImg() {
        return img;
    }
    /**
     * Only swaps the field; the image view already inside the dialog's layout is not replaced.
     */
    public void setImg(ImageView img) {
        this.img = img;
    }
  
}
