/*
 * Builds its layout in code, a text field above an OK button. setBubbleTextView loads the bubble's
 * current text into the field, all selected so that typing replaces it. OK passes that bubble and
 * the typed text to the callback, then dismisses the dialog in every case.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.Sticker_Class;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

/** Asks for the text of a bubble and hands it back with the bubble on OK. */
public class BubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    private final EditText editText;
    private CompleteCallBack completeCallBack;
    private BubbleTextView bubbleTextView;

    public BubbleInputDialog(Context context) {
        super(context);
        setTitle(R.string.SelectTextEdittext);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        Button ok = new Button(context);
        ok.setText(R.string.pip_Ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback or no bubble set, OK only closes the dialog and the typed text
                // is dropped, so both setters have to run before the user presses OK.
                if (completeCallBack != null && bubbleTextView != null) {
                    completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(editText);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        // Reads the bubble's package-private text field directly, so the field opens with the
        // words the bubble draws at that moment.
        editText.setText(bubbleTextView.text);
        editText.selectAll();
    }
}
