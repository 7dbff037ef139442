package de.dravirix.app.qrscan.view;

import android.content.Context;
import android.view.TextureView;

/**
 * The texture view the scanner creates for a camera preview.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * Only the code-created form exists, so the view cannot be inflated from XML.
     */
    public AutoFitTextureView(Context context) {
        super(context);
    }
}
