/*
 * Shows a long Snackbar with a centred message and an "Open" action. Tapping the action starts a
 * viewer for a local file. The MIME type comes from the extension of fileName, while the file URI
 * comes from filePath.
 */
package com.torlalin.academik.parent.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.torlalin.academik.R;

import java.io.File;

public class ShowToastWithAction {

    public void showMessege(View view, String msg, final Context context, final String filePath, final String fileName){

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Open", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extension is taken from fileName, not filePath. An extension with no
                        // known mapping leaves type null, and the intent then carries only the
                        // URI.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
                        // The context may not be an Activity, and starting an activity from such a
                        // context needs NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
        View snack = snackbar.getView();

        // snackbar_text is the Snackbar's own message view; centring it centres the message.
        TextView tv = (TextView) snack.findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();

    }

}
