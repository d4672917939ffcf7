/*
 * Wires a FenreTecActivity to its inflated layout. The constructor looks up each view by resource
 * id, stores it in the activity's field where one exists, and gives each clickable view a
 * debouncing listener. Every listener forwards the clicked View to target.onCclick, so that one
 * method has to tell the buttons apart by the view it receives. The binding keeps its own
 * reference to each clickable view so that unbind can later detach the listeners and null the
 * activity's fields. Construction needs the layout to exist in source, and unbind can succeed once
 * per instance.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milavia.app.wildanimalbackgroundchanger.R;

import photoframelib.view.HorizontalListView;

import stickerviewlib.StickerView;

/**
 * Binds the views of a FenreTecActivity layout to its fields and routes every click to
 * target.onCclick. One instance belongs to one activity and its root view.
 */
public class FenreTecActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it, and a null value is
     * what marks the binding as already released.
     */
    private FenreTecActivity target;

    /**
     * Each view* field holds a clickable view only so that unbind can remove its listener. For
     * views bound as method-only, such as lnrCutoutImage, this is the binding's sole reference,
     * since nothing is written to the activity for them.
     */
    private View viewImgColor;
    private View viewImgBackground;
    private View viewLnrShapeMask;
    private View viewLntFancyText;
    private View viewLntTextSticker;
    private View viewLnrCutoutImage;
    private View viewLnrColorFilter;
    private View viewImgBgBackgroundColor;
    private View viewImgBgOpenStickerSotre;
    private View viewImgBgChooseFromGallery;
    private View viewImgChooseFromGallery;
    private View viewImgOpenStickerSotre;
    private View viewLnrAddOwnSticker;
    private View viewLnrSetColor;
    private View viewLnrDownload;
    private View viewLnrSetBG;
    private View viewLnrSaveQuote;
    private View viewLnrLike;
    private View viewLnrStickers;
    private View viewLntSelectQuote;

    /**
     * Binds in a fixed order. A missing id or a view of the wrong class makes the ButterKnife
     * helper throw an IllegalStateException carrying the quoted description, which leaves the
     * activity partly bound with only the fields set so far. target is final because the anonymous
     * listeners capture it.
     */
    public FenreTecActivity_ViewBinding(final FenreTecActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws instead of returning null, so every id used here must exist in
        // the layout passed as source. The description names both the field and the click method,
        // so a failure message points at either binding.
        view = Utils.findRequiredView(source, R.id.imgColor, "field 'imgColor' and method 'onCclick'");
        // castView checks the found view against ImageView before assigning it to the activity's
        // field. Changing the widget type in the layout without changing this class makes binding
        // throw.
        target.imgColor = Utils.castView(view, R.id.imgColor, "field 'imgColor'", ImageView.class);
        viewImgColor = view;
        // DebouncingOnClickListener turns onClick into doClick but drops a click that arrives
        // while an earlier one is still being handled, so a fast double tap reaches onCclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The same handler receives every bound click, and v is the tapped view, so
                // onCclick can switch on v.getId().
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBackground, "field 'imgBackground' and method 'onCclick'");
        target.imgBackground = Utils.castView(view, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
        viewImgBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // Views that need a field but no click handling are found and type-checked in one call.
        // The binding keeps no reference to them because unbind has no listener to remove from
        // them.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
        target.quoteView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoteView'", RelativeLayout.class);
        target.hlvShape = Utils.findRequiredViewAsType(source, R.id.hlvShape, "field 'hlvShape'", HorizontalListView.class);
        target.ll_effect_list = Utils.findRequiredViewAsType(source, R.id.ll_effect_list, "field 'll_effect_list'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lnrShapeMask, "field 'lnrShapeMask' and method 'onCclick'");
        target.lnrShapeMask = Utils.castView(view, R.id.lnrShapeMask, "field 'lnrShapeMask'", LinearLayout.class);
        viewLnrShapeMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        target.grid_Sticker = Utils.findRequiredViewAsType(source, R.id.grid_Sticker, "field 'grid_Sticker'", HorizontalListView.class);
        target.ll_grid_sticker = Utils.findRequiredViewAsType(source, R.id.ll_grid_sticker, "field 'll_grid_sticker'", LinearLayout.class);
        target.ll_grid_backgrounds = Utils.findRequiredViewAsType(source, R.id.ll_grid_backgrounds, "field 'll_grid_backgrounds'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.lntFancyText, "field 'lntFancyText' and method 'onCclick'");
        target.lntFancyText = Utils.castView(view, R.id.lntFancyText, "field 'lntFancyText'", LinearLayout.class);
        viewLntFancyText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lntTextSticker, "field 'lntTextSticker' and method 'onCclick'");
        target.lntTextSticker = Utils.castView(view, R.id.lntTextSticker, "field 'lntTextSticker'", LinearLayout.class);
        viewLntTextSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        target.ll_grid_fancy_font_styles = Utils.findRequiredViewAsType(source, R.id.ll_grid_fancy_font_styles, "field 'll_grid_fancy_font_styles'", LinearLayout.class);
        target.rvFancyStyle = Utils.findRequiredViewAsType(source, R.id.rvFancyStyle, "field 'rvFancyStyle'", RecyclerView.class);
        target.ll_png_background = Utils.findRequiredViewAsType(source, R.id.ll_png_background, "field 'll_png_background'", LinearLayout.class);
        target.txtNoPNG = Utils.findRequiredViewAsType(source, R.id.txtNoPNG, "field 'txtNoPNG'", TextView.class);
        // From here on the views are bound for clicks only. The description mentions just the
        // method, and the view is kept solely in the binding field so that its listener can be
        // removed later.
        view = Utils.findRequiredView(source, R.id.lnrCutoutImage, "method 'onCclick'");
        viewLnrCutoutImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrColorFilter, "method 'onCclick'");
        viewLnrColorFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBgBackgroundColor, "method 'onCclick'");
        viewImgBgBackgroundColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBgOpenStickerSotre, "method 'onCclick'");
        viewImgBgOpenStickerSotre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBgChooseFromGallery, "method 'onCclick'");
        viewImgBgChooseFromGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgChooseFromGallery, "method 'onCclick'");
        viewImgChooseFromGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgOpenStickerSotre, "method 'onCclick'");
        viewImgOpenStickerSotre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrAddOwnSticker, "method 'onCclick'");
        viewLnrAddOwnSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrSetColor, "method 'onCclick'");
        viewLnrSetColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrDownload, "method 'onCclick'");
        viewLnrDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrSetBG, "method 'onCclick'");
        viewLnrSetBG = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrSaveQuote, "method 'onCclick'");
        viewLnrSaveQuote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrLike, "method 'onCclick'");
        viewLnrLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrStickers, "method 'onCclick'");
        viewLnrStickers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // This is the last of the twenty clickable views. unbind dereferences all twenty view*
        // fields, so each one must have been assigned by the time the constructor returns.
        view = Utils.findRequiredView(source, R.id.lntSelectQuote, "method 'onCclick'");
        viewLntSelectQuote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FenreTecActivity target = this.target;
        // Taking a local copy and nulling this.target before clearing makes a second unbind fail
        // fast with IllegalStateException instead of working on cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the sixteen fields the constructor assigned on the activity are cleared here,
        // because the method-only views were never stored there.
        target.imgColor = null;
        target.imgBackground = null;
        target.stickerView = null;
        target.quoteView = null;
        target.hlvShape = null;
        target.ll_effect_list = null;
        target.lnrShapeMask = null;
        target.grid_Sticker = null;
        target.ll_grid_sticker = null;
        target.ll_grid_backgrounds = null;
        target.lntFancyText = null;
        target.lntTextSticker = null;
        target.ll_grid_fancy_font_styles = null;
        target.rvFancyStyle = null;
        target.ll_png_background = null;
        target.txtNoPNG = null;

        // Setting the listener to null drops the anonymous listener, which holds the activity. A
        // view that outlives this binding then no longer calls onCclick or keeps the activity
        // reachable, and each binding field is nulled after its listener is removed.
        viewImgColor.setOnClickListener(null);
        viewImgColor = null;
        viewImgBackground.setOnClickListener(null);
        viewImgBackground = null;
        viewLnrShapeMask.setOnClickListener(null);
        viewLnrShapeMask = null;
        viewLntFancyText.setOnClickListener(null);
        viewLntFancyText = null;
        viewLntTextSticker.setOnClickListener(null);
        viewLntTextSticker = null;
        viewLnrCutoutImage.setOnClickListener(null);
        viewLnrCutoutImage = null;
        viewLnrColorFilter.setOnClickListener(null);
        viewLnrColorFilter = null;
        viewImgBgBackgroundColor.setOnClickListener(null);
        viewImgBgBackgroundColor = null;
        viewImgBgOpenStickerSotre.setOnClickListener(null);
        viewImgBgOpenStickerSotre = null;
        viewImgBgChooseFromGallery.setOnClickListener(null);
        viewImgBgChooseFromGallery = null;
        viewImgChooseFromGallery.setOnClickListener(null);
        viewImgChooseFromGallery = null;
        viewImgOpenStickerSotre.setOnClickListener(null);
        viewImgOpenStickerSotre = null;
        viewLnrAddOwnSticker.setOnClickListener(null);
        viewLnrAddOwnSticker = null;
        viewLnrSetColor.setOnClickListener(null);
        viewLnrSetColor = null;
        viewLnrDownload.setOnClickListener(null);
        viewLnrDownload = null;
        viewLnrSetBG.setOnClickListener(null);
        viewLnrSetBG = null;
        viewLnrSaveQuote.setOnClickListener(null);
        viewLnrSaveQuote = null;
        viewLnrLike.setOnClickListener(null);
        viewLnrLike = null;
        viewLnrStickers.setOnClickListener(null);
        viewLnrStickers = null;
        viewLntSelectQuote.setOnClickListener(null);
        viewLntSelectQuote = null;
    }
}
