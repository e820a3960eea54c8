package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ccmloginregister.R;

/**
 * Shows the picture captcha of a login and hands the typed code to the screen.
 */
public class ImageVerifyDialog extends Dialog {

    private final ImageView image;
    private String tips;

    public ImageVerifyDialog(Context context, final ImageVerifyListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(context);
        final EditText input = new EditText(context);
        input.setHint(R.string.clr_input_img_vercode);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        root.addView(input);
        root.addView(ok);
        setContentView(root);
        // A tap on the picture asks for a fresh one.
        image.setOnClickListener(v -> loadImage(tips));
        ok.setOnClickListener(v -> listener.onValidateResult(input.getText().toString()));
    }

    public void loadImage(String tips) {
        this.tips = tips;
        ApiClient.loadBitmapWithToken(tips, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                image.setImageDrawable(null);
            }
        });
    }
}
