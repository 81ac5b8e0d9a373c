/*
 * Shows transcoding progress as a circular bar with a numeric label, plus close and cancel
 * controls. The creator assigns context before show, because onCreate reads that field for the
 * bar's background colour, and sets progressListener. Close and cancel share one ClickDispatcher,
 * and cancelling the dialog goes to a DialogCancelListener. On creation the bar and label both
 * start at INITIAL_PROGRESS.
 */
package app.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.TaskHolder;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.view.CircularProgressBar;
import com.calvetec.hohempro.baselib.view.FButton;
import photo.loader.DialogCancelListener;
import app.animation.ClickDispatcher;

public final class TranscodingDialog extends Dialog {
    public static final int INITIAL_PROGRESS;
    public CircularProgressBar progressBar;
    public FButton cancelButton;
    public TextView progressLabel;
    public TaskHolder progressListener;
    public Context context;
    public ImageView closeButton;
    /** Index of the part being transcoded when a transcode has several parts. */
    public int currentIndex;
    /** Number of parts of the transcode. */
    public int totalCount = 1;
    /** Highest percentage shown so far; the bar never moves back. */
    public int maxProgress;

    static {
        INITIAL_PROGRESS = 0;
    }

    public TranscodingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transcoding);

        int dlg_tran_content = R.id.dlg_tran_content;
        TextView contentView = (TextView) findViewById(dlg_tran_content);
        progressLabel = (TextView) findViewById(R.id.dtran_prog_tv);
        progressBar = (CircularProgressBar) findViewById(R.id.dtran_progress);
        cancelButton = (FButton) findViewById(R.id.dtran_cancel);
        closeButton = (ImageView) findViewById(R.id.dtran_close);

        // The field this.context is used here rather than getContext(), so it must be assigned
        // before the first show or this call fails on null.
        Context contextWrapper = this.context;
        int bgColor = R.color.dlg_bg_color;
        progressBar.setBackgroundColor(contextWrapper.getColor(bgColor));

        // Both buttons get the same listener object with code 27, so a tap on either goes through
        // the same dispatcher.
        ClickDispatcher dispatcher = new ClickDispatcher(this, 27);
        closeButton.setOnClickListener(dispatcher);
        cancelButton.setOnClickListener(dispatcher);

        progressBar.setProgress(INITIAL_PROGRESS);

        // The label shows the bare number, with no percent sign.
        progressLabel.setText(String.valueOf(INITIAL_PROGRESS));

        setOnCancelListener(new DialogCancelListener(this, 1));

        AudioDisplayUtils.getInstance().getClass();
        AudioDisplayUtils.setupTransparentDialog(this);
    }
}
