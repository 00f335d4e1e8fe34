/*
 * Lets the user lay goggle, hair and beard images over a photo, pick a hair colour, fix the result
 * into the image and share it. onCreate loads the photo named by the imagePath extra, centres the
 * sticker matrix and builds the StickerView, then initViews routes every control to onClick. Tabs
 * swap the arrays behind one horizontal RecyclerView. Close drops the sticker, save draws the
 * overlay container into currentBitmap, and Done also writes that bitmap to storage and opens the
 * share screen. Interstitial ads load on share and on create, and show when the share screen
 * returns or on back.
 */
package com.obneren.hairstylesformenpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;
import com.obneren.hairstylesformenpro.adapter.ColorAdapter;
import com.obneren.hairstylesformenpro.adapter.StickerAdapter;
import com.obneren.hairstylesformenpro.sticker.StickerView;
import com.obneren.hairstylesformenpro.utils.AppConstants;
import com.obneren.hairstylesformenpro.utils.BitmapLoader;
import com.obneren.hairstylesformenpro.utils.RecyclerItemClickListener;

import java.io.File;
import java.io.FileOutputStream;

public class AccessoriesActivity extends Activity implements View.OnClickListener {
    private ImageView sourceImageView;
    /**
     * Full-size images for the active tab. The list itself may show a separate thumb array, so
     * this field and the adapter are changed together in onClick.
     */
    int[] stickerIds;
    StickerAdapter stickerAdapter;
    private LinearLayout gogglesLayout, hairLayout, crownLayout, accessoriesDoneLayout;

    private RecyclerView stickersRecyclerView;

    FrameLayout stickersContainer;
    StickerView stickerView;

    /**
     * One Matrix instance, handed to the StickerView in onCreate. centerStickerMatrix resets it in
     * place rather than replacing it, so the view keeps the same object.
     */
    Matrix stickerMatrix = new Matrix();

    private ImageView imgGoggles, imgHair, imgCrown;
    private TextView txtGoggles, txtHair, txtCrown, txtAccessories, hairColorText, patternText;

    private Bitmap sourceBitmap, currentBitmap = null;

    AdRequest adRequest;
    private InterstitialAd interstitialAd, backInterstitialAd;


    private LinearLayout stickersLayout;
    private RelativeLayout accessoriesLayout, bottomLayout;

    private int activeColor, inactiveColor;
    /**
     * Static, so every instance cancels the same previous toast.
     */
    private static Toast currentToast;

    /**
     * Set when a Done tap starts sharing. While it stays true, a later Done tap still captures and
     * saves but skips shareImage.
     */
    boolean saving = false;
    Context context;
    private LinearLayout hairColorLayout, hairPatternLayout, colorPatternLayout;
    ColorAdapter colorAdapter;
    private int requestCode = 700;

    private LinearLayout closeStickerLayout, saveStickerLayout;

    /**
     * Released and nulled by close, save and Done, so it never outlives one sticker session.
     */
    Bitmap snapshot = null;
    boolean patternMode = true;
    /**
     * patternSelected gates the hair colour tab. Close, save and Done clear it, so a colour can
     * only follow a pattern chosen in the current session.
     */
    Boolean patternSelected = false, hairMode = false;


    /**
     * Starts the interstitial loading before the share screen opens, so it can be ready when
     * onActivityResult sees requestCode 700 come back. A missing file, such as after a failed
     * write in saveBitmapToFile, only shows a toast.
     */
    private void shareImage(String imgPath) {
        File imageFileToShare = new File(imgPath);
        if (imageFileToShare.exists()) {
            interstitialAd.loadAd(adRequest);
            Uri uri = Uri.fromFile(imageFileToShare);
            Intent shareIntent = new Intent(this, Photoshare.class);
            shareIntent.setData(uri);
            shareIntent.putExtra("NativeAdId", AppConstants.nativeAdId);
            startActivityForResult(shareIntent, requestCode);
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * Relies on currentBitmap being set. onCreate calls it only after the load succeeds, and close
     * calls it again so the next sticker starts from the centre.
     */
    private void centerStickerMatrix() {
        stickerMatrix.reset();
        // Scale runs before translate, so the offset stays whole. For an 800x600 bitmap the
        // sticker origin lands at the centre (400, 300).
        stickerMatrix.postScale(0.25f, 0.25f);
        stickerMatrix.postTranslate(currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
    }

    /**
     * Cancelling first keeps rapid messages from queueing one after another. The application
     * context avoids holding this activity in the toast.
     */
    private void showToast(String message) {
        // Cancel previous toast;
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    private void initViews() {
        stickersContainer = findViewById(R.id.stickersView);
        stickersContainer.setOnClickListener(this);
        sourceImageView = findViewById(R.id.sourceImageView);
        sourceImageView.setImageBitmap(sourceBitmap);
        // Sizes the overlay container to the loaded bitmap's pixel size, so a capture of it covers
        // the same area as the photo beneath.
        ViewGroup.LayoutParams layoutParams = stickersContainer.getLayoutParams();
        layoutParams.width = sourceBitmap.getWidth();
        layoutParams.height = sourceBitmap.getHeight();
        stickersContainer.setLayoutParams(layoutParams);

        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);


        hairColorLayout = findViewById(R.id.HairColorLayout);
        hairPatternLayout = findViewById(R.id.HairPatternLayout);
        colorPatternLayout = findViewById(R.id.ColorPatternLayout);
        gogglesLayout = findViewById(R.id.gogglesLayout);
        hairLayout = findViewById(R.id.hairLayout);
        crownLayout = findViewById(R.id.crownLayout);
        accessoriesDoneLayout = findViewById(R.id.accessoriesDone);
        stickersLayout = findViewById(R.id.stickersLayout);
        gogglesLayout.setOnClickListener(this);
        hairLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        accessoriesDoneLayout.setOnClickListener(this);

        hairColorLayout.setOnClickListener(this);
        hairPatternLayout.setOnClickListener(this);

        imgGoggles = findViewById(R.id.img_goggles);
        imgHair = findViewById(R.id.img_hair);
        imgCrown = findViewById(R.id.img_crown);
        txtGoggles = findViewById(R.id.txt_goggles);
        txtHair = findViewById(R.id.txt_hair);
        txtCrown = findViewById(R.id.txt_crown);
        txtAccessories = findViewById(R.id.txt_Accessories);
        hairColorText = findViewById(R.id.haircolortext);
        patternText = findViewById(R.id.patterntext);

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConstants.fontPath);
        txtGoggles.setTypeface(typeface);
        txtHair.setTypeface(typeface);
        txtCrown.setTypeface(typeface);
        txtAccessories.setTypeface(typeface);
        hairColorText.setTypeface(typeface);
        patternText.setTypeface(typeface);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickersRecyclerView = findViewById(R.id.stickersRecyclerView);
        stickersRecyclerView.setLayoutManager(linearLayoutManager);
        // The first list shows the goggle images themselves. The goggles tab later shows
        // goggleThumbs instead.
        stickerIds = AppConstants.goggleImages;
        stickerAdapter = new StickerAdapter(context, stickerIds, true);
        stickersRecyclerView.setAdapter(stickerAdapter);
        // One touch listener serves whichever adapter is currently set, sticker or colour.
        // patternMode and hairMode tell the two states apart.
        stickersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new AccessoriesStickerListener(AccessoriesActivity.this)));
        closeStickerLayout = findViewById(R.id.closeSticker);
        closeStickerLayout.setOnClickListener(this);
        saveStickerLayout = findViewById(R.id.saveSticker);
        saveStickerLayout.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottomLayout);
        findViewById(R.id.expandLayout).setOnClickListener(this);
        accessoriesLayout = findViewById(R.id.accessoriesrelative);
        // Taps on the outer layout go to a separate listener, while taps on the overlay container
        // come back to onClick's stickersView case.
        accessoriesLayout.setOnClickListener(new DeselectStickersListener(this));
    }

    /**
     * Names the file by the current milliseconds, under AppConstants.storageDir. mkdirs creates
     * missing parent folders first. The path is returned even when the write fails.
     */
    private String saveBitmapToFile() {
        String path = AppConstants.storageDir + String.valueOf(System.currentTimeMillis()) + ".jpg";
        new File(path).getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // fileOutputStream may still be null here if the constructor threw. The inner catch
            // swallows that as well as any close error.
            try {
                fileOutputStream.close();
            } catch (Exception closeError) {
            }
            // A failed write leaves no file, so shareImage asks the user to try again.
            new File(path).delete();
        }
        return path;
    }

    /**
     * Deselects before caching, so the snapshot shows the deselected state. The
     * Bitmap.createBitmap copy is taken before destroyDrawingCache frees the cache. After this,
     * the photo view shows the composed image and the StickerView is detached, so later stickers
     * build on it.
     */
    private void captureStickers() {
        deselectStickers();
        stickersContainer.refreshDrawableState();
        stickersContainer.setDrawingCacheEnabled(true);
        currentBitmap = Bitmap.createBitmap(stickersContainer.getDrawingCache());
        sourceImageView.setImageBitmap(currentBitmap);
        stickersContainer.removeView(stickerView);
        stickersContainer.destroyDrawingCache();
    }

    /**
     * Each tab method colours its own icon and label with activeColor and the other two with
     * inactiveColor. It also sets the header text.
     */
    private void selectGogglesTab() {
        txtAccessories.setText(getText(R.string.Goggles));
        imgGoggles.setColorFilter(activeColor);
        imgCrown.setColorFilter(inactiveColor);
        imgHair.setColorFilter(inactiveColor);
        txtGoggles.setTextColor(activeColor);
        txtCrown.setTextColor(inactiveColor);
        txtHair.setTextColor(inactiveColor);
    }

    private void selectHairTab() {
        txtAccessories.setText(getText(R.string.Hair));
        imgGoggles.setColorFilter(inactiveColor);
        imgCrown.setColorFilter(inactiveColor);
        imgHair.setColorFilter(activeColor);
        txtGoggles.setTextColor(inactiveColor);
        txtCrown.setTextColor(inactiveColor);
        txtHair.setTextColor(activeColor);
    }

    /**
     * The crown views carry this tab, matching onClick, where crownLayout loads the beard arrays.
     */
    private void selectBeardTab() {
        txtAccessories.setText(getText(R.string.Beard));
        imgGoggles.setColorFilter(inactiveColor);
        imgCrown.setColorFilter(activeColor);
        imgHair.setColorFilter(inactiveColor);
        txtGoggles.setTextColor(inactiveColor);
        txtCrown.setTextColor(activeColor);
        txtHair.setTextColor(inactiveColor);
    }

    private void showHairColorTab() {
        hairColorText.setTextColor(activeColor);
        patternText.setTextColor(inactiveColor);
    }

    private void showPatternTab() {
        hairColorText.setTextColor(inactiveColor);
        patternText.setTextColor(activeColor);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. Drawables with no
     * intrinsic size report -1, and Bitmap.createBitmap throws for a width or height of zero or
     * less.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public void deselectStickers() {
        stickerView.deselect();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = AccessoriesActivity.this;


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        BitmapLoader bitmapLoader = new BitmapLoader();
        String imagePath = getIntent().getStringExtra("imagePath");
        try {
            // Scales the photo against the screen width in pixels. Any failure, including a null
            // path, shows a toast and finishes the activity. The return skips all view setup, so
            // nothing below runs without a bitmap.
            sourceBitmap = bitmapLoader.loadScaledBitmap(imagePath, metrics.widthPixels);
            currentBitmap = sourceBitmap;
            centerStickerMatrix();
        } catch (Exception e) {
            showToast("unsupported image file");
            finish();
            return;
        }

        // Built after centerStickerMatrix, so the view starts with the centred transform.
        stickerView = new StickerView(context, stickerMatrix);
        setContentView(R.layout.activity_accessories);

        initViews();
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);


// Load ads into Interstitial Ads
        backInterstitialAd = new InterstitialAd(this);
        backInterstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);

        // The back ad loads at creation, while the share ad loads only when sharing starts.
        backInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires when either the request code or the result code equals 700. Only an ad that has
        // finished loading is shown.
        if (requestCode == this.requestCode || resultCode == this.requestCode) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown after super.onBackPressed has begun finishing this activity.
        super.onBackPressed();
        if (backInterstitialAd.isLoaded()) {
            backInterstitialAd.show();
        }

    }

    @Override
    public void onClick(View v) {
        // The whole switch sits in one try. Any exception from a branch, such as a capture or save
        // failing, ends in the same toast.
        try {


            // Stays empty unless the Done branch saves a file.
            String savedImage = "";
            switch (v.getId()) {
                case R.id.gogglesLayout:
                    hairMode = false;
                    colorPatternLayout.setVisibility(View.GONE);
                    patternMode = true;
                    stickerIds = AppConstants.goggleImages;
                    // The list shows goggleThumbs while stickerIds takes goggleImages. The other
                    // tabs pair their arrays the same way.
                    stickerAdapter = new StickerAdapter(context, AppConstants.goggleThumbs, true);
                    stickersRecyclerView.setAdapter(stickerAdapter);
                    selectGogglesTab();
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    break;
                case R.id.hairLayout:
                    showPatternTab();
                    hairMode = true;
                    // Only the hair tab shows the colour/pattern switcher. The other tabs hide it
                    // with GONE.
                    colorPatternLayout.setVisibility(View.VISIBLE);
                    patternMode = true;
                    stickerIds = AppConstants.hairImages;
                    stickerAdapter = new StickerAdapter(context, AppConstants.hairThumbs, true);
                    stickersRecyclerView.setAdapter(stickerAdapter);
                    selectHairTab();
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    break;
                case R.id.crownLayout:
                    hairMode = false;
                    colorPatternLayout.setVisibility(View.GONE);
                    patternMode = true;
                    stickerIds = AppConstants.beardImages;
                    stickerAdapter = new StickerAdapter(context, AppConstants.beardThumbs, true);
                    stickersRecyclerView.setAdapter(stickerAdapter);
                    selectBeardTab();
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    break;
                // Hides the bottom menu and reveals the sticker list without changing the current
                // tab's arrays.
                case R.id.expandLayout:
                    hairMode = false;
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.HairColorLayout:
                    // A colour only applies after a pattern has been chosen. Without one, the list
                    // keeps its stickers and a toast explains why.
                    if (patternSelected) {
                        showHairColorTab();
                        // Marks that the shared list now holds palette colours, not stickers.
                        patternMode = false;
                        colorAdapter = new ColorAdapter(context, AppConstants.colorPalette, false);
                        stickersRecyclerView.setAdapter(colorAdapter);

                    } else {
                        showToast("select hair pattern first");
                    }
                    break;
                case R.id.HairPatternLayout:
                    showPatternTab();
                    hairMode = true;
                    patternMode = true;
                    stickerIds = AppConstants.hairImages;
                    stickerAdapter = new StickerAdapter(context, AppConstants.hairThumbs, true);
                    stickersRecyclerView.setAdapter(stickerAdapter);
                    break;

                case R.id.closeSticker:
                    hairMode = false;
                    patternSelected = false;
                    // Discards the sticker without capturing it, then recentres the shared matrix
                    // for the next placement. currentBitmap is left unchanged.
                    stickersContainer.removeView(stickerView);
                    centerStickerMatrix();
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    if(snapshot!=null) {
                        snapshot.recycle();
                        snapshot=null;
                    }
                    break;

                case R.id.saveSticker:
                    hairMode = false;
                    patternSelected = false;
                    // Fixes the sticker into currentBitmap but writes nothing to storage.
                    captureStickers();
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    if(snapshot!=null) {
                        snapshot.recycle();
                        snapshot=null;
                    }
                    break;
                case R.id.stickersView:
                    deselectStickers();
                    break;
                case R.id.accessoriesDone:
                    patternSelected=false;
                    hairMode = false;
                    captureStickers();
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    // The capture and the save both run before the saving check, so every Done tap
                    // writes a new file.
                    savedImage = saveBitmapToFile();
                    if (!saving) {
                        saving = true;
                        // Posts SavingFlagResetTask to run 1000 ms later on this view.
                        v.postDelayed(new SavingFlagResetTask(this), 1000L);
                        shareImage(savedImage);
                        if(snapshot!=null) {
                            snapshot.recycle();
                            snapshot=null;
                        }

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            showToast("Could not find face...");
        }
    }

    }
