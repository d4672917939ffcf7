/*
 * Builds an AlertDialog whose only view is a multi-line text box. The Builder collects the
 * context, the line count (1 when not set) and the listener, and build() creates the dialog at
 * once, so setters called after build don't change it. Submit hands the box's text, which may be
 * empty, to the listener when one is set; both buttons close the dialog.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user for a review: a text box of count lines, handed to the listener on Submit.
 */
public class PromptDialog {
    private final AlertDialog dialog;

    private PromptDialog(Builder builder) {
        final EditText input = new EditText(builder.context);
        // setLines fixes the box's height at this many lines.
        input.setLines(builder.count);
        input.setHint("Tell us what you think");
        // Copied to a local so the click handler keeps the listener that was set when the dialog
        // was built.
        final Builder.Listener listener = builder.listener;
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Your review")
                .setView(input)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onSubmit(input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        public interface Listener {
            void onSubmit(String text);
        }

        private final Context context;
        private int count = 1;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public PromptDialog build() {
            return new PromptDialog(this);
        }
    }
}
