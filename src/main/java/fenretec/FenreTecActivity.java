/*
 * Runs the quote editor. quoteView holds a background drawable with a StickerView over it for
 * picture and text stickers. The controls, all routed through onCclick, open one panel at a time,
 * pick colours, add texts or start other activities, and those activities' results come back in
 * onActivityResult, which makes a picked or store picture the background or a sticker and sends a
 * cut-out pick through cropping and then the eraser. The background field keeps the unmasked
 * background so that shape masks start from it. Finished quotes are drawn to a bitmap and written
 * to the media store, or as JPEGs to the saved or liked folder.
 */
package fenretec;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.milavia.app.wildanimalbackgroundchanger.BitmapUtils;
import com.milavia.app.wildanimalbackgroundchanger.R;
import com.milavia.app.wildanimalbackgroundchanger.SavedAndLikedVideoActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.IntConsumer;

import eraserlib.EditEraserActivity;

import fenretec.adapter.ResourceStickerAdapter;
import fenretec.adapter.StickerAdapter;
import fenretec.model.StickerImage;

import photoframelib.view.HorizontalListView;

import stickerviewlib.StickerView;

/**
 * The quote maker: quoteView is a background with stickers and texts over it; the panels and
 * controls below edit it, save it and share it.
 */
public class FenreTecActivity extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart by these and
     * by the cropper's own code, so they must differ from each other and from
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    static final int PICK_CUTOUT = 1;
    static final int PICK_BACKGROUND = 11;
    static final int STORE_BACKGROUND = 12;
    static final int PICK_STICKER = 13;
    static final int STORE_STICKER = 14;
    /**
     * Sent as the pictureDataFlag extra when the background store and the sticker store are
     * opened.
     */
    static final int BACKGROUND_STORE_FLAG = 2;
    static final int STICKER_STORE_FLAG = 3;
    /**
     * The two arrays pair by index, the name at i labelling the style at i, so both must keep the
     * same length and order; FancyStyleAdapter counts by FANCY_NAMES.
     */
    static final String[] FANCY_NAMES = {"Normal", "Bold", "Italic", "Serif", "Mono", "Bold Italic"};
    static final Typeface[] FANCY_STYLES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.create(Typeface.DEFAULT, Typeface.ITALIC),
            Typeface.SERIF, Typeface.MONOSPACE, Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC)};

    @BindView(R.id.imgColor)
    ImageView imgColor;
    @BindView(R.id.imgBackground)
    ImageView imgBackground;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.quoteView)
    RelativeLayout quoteView;
    @BindView(R.id.hlvShape)
    HorizontalListView hlvShape;
    @BindView(R.id.ll_effect_list)
    LinearLayout ll_effect_list;
    @BindView(R.id.lnrShapeMask)
    LinearLayout lnrShapeMask;
    @BindView(R.id.grid_Sticker)
    HorizontalListView grid_Sticker;
    @BindView(R.id.ll_grid_sticker)
    LinearLayout ll_grid_sticker;
    @BindView(R.id.ll_grid_backgrounds)
    LinearLayout ll_grid_backgrounds;
    @BindView(R.id.lntFancyText)
    LinearLayout lntFancyText;
    @BindView(R.id.lntTextSticker)
    LinearLayout lntTextSticker;
    @BindView(R.id.ll_grid_fancy_font_styles)
    LinearLayout ll_grid_fancy_font_styles;
    @BindView(R.id.rvFancyStyle)
    RecyclerView rvFancyStyle;
    @BindView(R.id.ll_png_background)
    LinearLayout ll_png_background;
    @BindView(R.id.txtNoPNG)
    TextView txtNoPNG;

    /**
     * The option panels that showPanel switches between; a panel left out of this array would stay
     * open when another one opens.
     */
    View[] panels;
    /**
     * Colour for new text stickers and for the imgColor swatch; starts black.
     */
    int textColor = Color.BLACK;
    /**
     * The background before any shape mask.
     */
    Drawable background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenre_tec);
        ButterKnife.bind(this);
        // Built after bind, since the bound fields are null before it.
        panels = new View[]{ll_grid_backgrounds, ll_grid_sticker, ll_png_background, hlvShape, ll_effect_list, ll_grid_fancy_font_styles};
        // The layout's own background serves as the base for the first shape mask.
        background = quoteView.getBackground();
        imgColor.setBackgroundColor(textColor);

        final ArrayList<Integer> shapes = new ArrayList<>();
        final ArrayList<StickerImage> stickers = new ArrayList<>();
        // Each shape resource serves twice, as a sticker in the sticker panel and as a mask in the
        // shape panel; the TypedArray is recycled once the ids are copied out.
        TypedArray array = getResources().obtainTypedArray(R.array.shapes);
        for (int i = 0; i < array.length(); i++) {
            shapes.add(array.getResourceId(i, 0));
            stickers.add(new StickerImage(array.getResourceId(i, 0)));
        }
        array.recycle();
        grid_Sticker.setAdapter(new StickerAdapter(this, stickers));
        // The resource is decoded on every tap, so each added sticker gets its own bitmap.
        grid_Sticker.setOnItemClickListener(position ->
                stickerView.addBitmap(BitmapFactory.decodeResource(getResources(), stickers.get(position).getImage())));
        hlvShape.setAdapter(new ResourceStickerAdapter(this, shapes));
        hlvShape.setOnItemClickListener(position -> maskBackground(shapes.get(position)));

        for (final int color : getResources().getIntArray(R.array.color_values)) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            // MULTIPLY tints whatever drawable is the background right now, masked or not;
            // setColorFilter replaces any earlier filter on it, so swatches don't stack.
            swatch.setOnClickListener(v -> quoteView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY));
            // Width 0 with weight 1 splits the strip's width equally among the swatches.
            ll_effect_list.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        rvFancyStyle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvFancyStyle.setAdapter(new FancyStyleAdapter());
    }

    @OnClick({R.id.imgColor, R.id.imgBackground, R.id.lnrShapeMask, R.id.lntFancyText, R.id.lntTextSticker, R.id.lnrCutoutImage,
            R.id.lnrColorFilter, R.id.imgBgBackgroundColor, R.id.imgBgOpenStickerSotre, R.id.imgBgChooseFromGallery,
            R.id.imgChooseFromGallery, R.id.imgOpenStickerSotre, R.id.lnrAddOwnSticker, R.id.lnrSetColor, R.id.lnrDownload,
            R.id.lnrSetBG, R.id.lnrSaveQuote, R.id.lnrLike, R.id.lnrStickers, R.id.lntSelectQuote})
    public void onCclick(View view) {
        // Panel buttons toggle through showPanel; the others act at once or start an activity
        // whose result comes back in onActivityResult.
        switch (view.getId()) {
            case R.id.imgBackground:
                showPanel(ll_grid_backgrounds);
                break;
            case R.id.imgBgBackgroundColor:
                // Colour backgrounds go through setQuoteBackground, so they also become the base
                // for later shape masks.
                chooseColor(color -> setQuoteBackground(new ColorDrawable(color)));
                break;
            case R.id.imgBgChooseFromGallery:
                pickPicture(PICK_BACKGROUND);
                break;
            case R.id.imgBgOpenStickerSotre:
                // Backgrounds and stickers come from two different store screens; both answer in
                // onActivityResult and are told apart there by request code.
                startActivityForResult(new Intent(this, OnlinePictureDataActivity.class).putExtra("pictureDataFlag", BACKGROUND_STORE_FLAG), STORE_BACKGROUND);
                break;
            case R.id.lnrStickers:
                showPanel(ll_grid_sticker);
                break;
            case R.id.imgChooseFromGallery:
                pickPicture(PICK_STICKER);
                break;
            case R.id.imgOpenStickerSotre:
                startActivityForResult(new Intent(this, SectionPictureDataActivity.class).putExtra("pictureDataFlag", STICKER_STORE_FLAG), STORE_STICKER);
                break;
            case R.id.lnrAddOwnSticker:
                // The list is rebuilt from the folder on every tap, so cut-outs saved since the
                // last visit appear.
                showOwnStickers();
                showPanel(ll_png_background);
                break;
            case R.id.lnrCutoutImage:
                pickPicture(PICK_CUTOUT);
                break;
            case R.id.lnrShapeMask:
                showPanel(hlvShape);
                break;
            case R.id.lnrColorFilter:
                showPanel(ll_effect_list);
                break;
            case R.id.lntTextSticker:
                askText();
                break;
            case R.id.lntSelectQuote:
                final String[] quotes = getResources().getStringArray(R.array.quotes);
                new AlertDialog.Builder(this).setTitle("Select a quote")
                        .setItems(quotes, (dialog, which) -> stickerView.addText(quotes[which], textColor)).show();
                break;
            case R.id.lntFancyText:
                showPanel(ll_grid_fancy_font_styles);
                break;
            case R.id.imgColor:
            case R.id.lnrSetColor:
                // Sets the colour for later texts and for the swatch, and hands it to the sticker
                // view for the selected text.
                chooseColor(color -> {
                    textColor = color;
                    imgColor.setBackgroundColor(color);
                    stickerView.setSelectedTextColor(color);
                });
                break;
            case R.id.lnrDownload:
                // savePicture returns null when the media store insert fails, which picks the
                // failure message.
                toast(savePicture() != null ? "Saved to your pictures" : "Can't save the picture");
                break;
            case R.id.lnrSetBG:
                // The system's "set as" screen makes the saved picture the wallpaper.
                String picture = savePicture();
                if (picture == null) {
                    toast("Can't save the picture");
                } else {
                    // The content Uri from the media store goes out with read permission, and the
                    // chooser lets the user pick the app that takes it.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(Uri.parse(picture), "image/jpeg").putExtra("mimeType", "image/jpeg")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Set as wallpaper"));
                }
                break;
            case R.id.lnrSaveQuote:
                // Saved and liked quotes go to separate folders, both listed by
                // SavedAndLikedVideoActivity.
                saveQuote(SavedAndLikedVideoActivity.SAVED, "Saved");
                break;
            case R.id.lnrLike:
                saveQuote(SavedAndLikedVideoActivity.LIKED, "Added to your likes");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results end here, whatever the request code.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == PICK_CUTOUT) {
            // A cut-out goes from the picker to the cropper to the eraser; the cropper's result
            // comes back under its own request code, handled next.
            CropImage.activity(data.getData()).start(this);
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Not awaited for a result: the eraser saves into ownStickerDir by itself, and the
            // cut-out shows up when the own-sticker panel is rebuilt.
            startActivity(new Intent(this, EditEraserActivity.class).setData(CropImage.getActivityResult(data).getUri()));
            return;
        }
        // The stores hand back a file path, the gallery a Uri.
        Uri uri = data.hasExtra("sticker_path") ? Uri.fromFile(new File(data.getStringExtra("sticker_path"))) : data.getData();
        // Decoded at full size; null means the Uri couldn't be read or isn't a picture.
        Bitmap picture = BitmapUtils.decode(this, uri);
        if (picture == null) {
            toast("Can't open the picture");
        } else if (requestCode == PICK_BACKGROUND || requestCode == STORE_BACKGROUND) {
            setQuoteBackground(new BitmapDrawable(getResources(), picture));
        } else if (requestCode == PICK_STICKER || requestCode == STORE_STICKER) {
            stickerView.addBitmap(picture);
        }
    }

    /**
     * Opens the panel and closes the others; a panel that is open closes.
     */
    void showPanel(View panel) {
        // Read before every panel is hidden, since hiding changes it; tapping the open sticker
        // panel's button finds it VISIBLE, hides all panels and leaves it closed.
        boolean open = panel.getVisibility() != View.VISIBLE;
        for (View each : panels) {
            each.setVisibility(View.GONE);
        }
        if (open) panel.setVisibility(View.VISIBLE);
    }

    void pickPicture(int requestCode) {
        // ACTION_PICK on the external images collection returns the chosen picture's content Uri
        // as the result's data.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    void setQuoteBackground(Drawable drawable) {
        // Stored as the unmasked base, so a later shape mask starts from this drawable and not
        // from an earlier masked bitmap.
        background = drawable;
        quoteView.setBackground(drawable);
    }

    /**
     * Keeps the background only inside the shape, centred and as large as fits.
     */
    void maskBackground(int shapeRes) {
        // quoteView must be laid out: a width or height of 0 makes createBitmap throw.
        int width = quoteView.getWidth();
        int height = quoteView.getHeight();
        int side = Math.min(width, height);
        Bitmap masked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(masked);
        Drawable shape = ContextCompat.getDrawable(this, shapeRes);
        // The shape is a centred square as wide as the shorter side; for a 1080x1350 view the side
        // is 1080 and the shape spans (0, 135) to (1080, 1215).
        shape.setBounds((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        shape.draw(canvas);
        Paint paint = new Paint();
        // SRC_IN keeps the layer's pixels only where the shape has already drawn, so on restore
        // the background shows through the shape's alpha only.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.saveLayer(null, paint);
        // The base is stretched over the whole view each time, so masks don't stack: a second
        // shape masks the original background, not the first result.
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        canvas.restore();
        // Only the view's background changes; the field keeps the unmasked drawable.
        quoteView.setBackground(new BitmapDrawable(getResources(), masked));
    }

    /**
     * The PNGs that the eraser saved, each added as a sticker on a tap.
     */
    void showOwnStickers() {
        // Every child after the first is removed, so the first child stays while the old
        // thumbnails go before the folder is read again.
        ll_png_background.removeViews(1, ll_png_background.getChildCount() - 1);
        // Only names ending in .png are listed, in whatever order listFiles returns.
        File[] files = EditEraserActivity.ownStickerDir(this).listFiles((dir, name) -> name.endsWith(".png"));
        txtNoPNG.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);
        // Thumbnails are square, as tall as the panel's layout height.
        int size = ll_png_background.getLayoutParams().height;
        for (final File file : files) {
            ImageView image = new ImageView(this);
            Glide.with(this).load(file).into(image);
            // The full file is decoded on each tap, so each added sticker is its own bitmap.
            image.setOnClickListener(v -> stickerView.addBitmap(BitmapFactory.decodeFile(file.getPath())));
            ll_png_background.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }

    void askText() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Add a text").setView(input)
                .setPositiveButton("Add", (dialog, which) -> {
                    // Empty input adds nothing.
                    if (input.length() > 0) stickerView.addText(input.getText().toString(), textColor);
                })
                .setNegativeButton("Cancel", null).show();
    }

    void chooseColor(final IntConsumer listener) {
        // color_values and color_names pair by index, so the two arrays must match in length and
        // order.
        final int[] colors = getResources().getIntArray(R.array.color_values);
        new AlertDialog.Builder(this).setTitle("Choose a colour")
                .setItems(R.array.color_names, (dialog, which) -> listener.accept(colors[which])).show();
    }

    Bitmap captureQuote() {
        // The selection is cleared before drawing, so the captured picture shows the stickers
        // unselected.
        stickerView.clearSelection();
        Bitmap bitmap = Bitmap.createBitmap(quoteView.getWidth(), quoteView.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view with its background and children at the view's current size, so
        // quoteView must be laid out.
        quoteView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves quoteView among the user's pictures; returns its content address, or null.
     */
    String savePicture() {
        // insertImage returns the new item's content Uri as a string, or null when the insert
        // fails.
        return MediaStore.Images.Media.insertImage(getContentResolver(), captureQuote(), "Quote", getString(R.string.app_name));
    }

    void saveQuote(int sourceType, String message) {
        // The millisecond timestamp keeps the names of separate saves apart.
        File file = new File(SavedAndLikedVideoActivity.folder(this, sourceType), "Quote_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95; the message is shown only when compressing and writing didn't
            // throw.
            captureQuote().compress(Bitmap.CompressFormat.JPEG, 95, out);
            toast(message);
        } catch (IOException e) {
            toast("Can't save: " + e.getMessage());
        }
    }

    void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The fancy text styles; a tap restyles the selected text.
     */
    class FancyStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // Padding is in pixels and text size in sp.
            text.setPadding(24, 16, 24, 16);
            text.setTextSize(18);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView text = (TextView) holder.itemView;
            // Each row shows a style's name set in that style, with the position indexing both
            // arrays.
            text.setText(FANCY_NAMES[position]);
            text.setTypeface(FANCY_STYLES[position]);
            text.setOnClickListener(v -> {
                // The sticker view's false result, when no text was restyled, becomes a hint to
                // the user.
                if (!stickerView.setSelectedTypeface(FANCY_STYLES[position])) toast("Select a text first");
            });
        }

        @Override
        public int getItemCount() {
            return FANCY_NAMES.length;
        }
    }
}
