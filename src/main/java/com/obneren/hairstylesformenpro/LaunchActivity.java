/*
 * Runs the launch screen: it closes duplicate instances, asks for storage access, shows a remote
 * page when online, and loads a native and an interstitial ad. A start or gallery tap, after a
 * one-second lock and a permission check, starts the com.a.a.a.h helper with request code 291. The
 * result returns through onActivityResult and the a(...) callbacks, and handleImage checks the
 * path before showAdThenOpen opens AccessoriesActivity. The back key deletes
 * AppConstants.bichooserDir and its media rows, then shows the rate dialog. Package-private fields
 * are shared with the small listener and task classes.
 */
package com.obneren.hairstylesformenpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obneren.hairstylesformenpro.utils.AppConstants;
import com.obneren.hairstylesformenpro.utils.MediaScanNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LaunchActivity extends Activity implements View.OnClickListener, com.a.a.a.g{

    /**
     * Both permissions are requested together, but only index 0, read access, is checked before
     * the picker starts.
     */
    private static String[] storagePermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LinearLayout galleryLayout;
    private int thumbSize;
    private TextView startText;
    WebView webView;
    AdRequest adRequest;
    private int screenWidth;
    private int screenHeight;

    String selectedImagePath;
    private com.a.a.a.h pickerHelper;
    /**
     * pickRequestCode and pickerConfig are saved in onSaveInstanceState and restored in onCreate.
     * This lets initPicker rebuild the helper when a result arrives after the activity was
     * recreated.
     */
    private int pickRequestCode;
    private String pickerConfig;
    private InterstitialAd interstitialAd;
    /**
     * Set by a start or gallery click and cleared by ClickLockResetTask one second later. Clicks
     * made while it is set only mark clickPending.
     */
    boolean clickLocked = false;
    int sdkVersion;
    private NativeExpressAdView nativeAdView;
    private LinearLayout adContainer;
    private LinearLayout nativeAdLayout;
    Context context;
    private boolean adsEnabled = false;
    /**
     * Becomes true only on a start or gallery click, so granting the permission request made from
     * onCreate alone does not open the picker.
     */
    private boolean clickPending = false;
    ProgressDialog progressDialog;

    /**
     * Converts with the system display density and truncates: 50 dp at density 2.75 gives 137.5,
     * returned as 137.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    private void chooseThumbSize(){
        // The mask keeps only the screen-size bits of screenLayout. An undefined or unknown size
        // falls to the default of 150, the same as a normal screen.
        int layoutSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(layoutSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                thumbSize = 100;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                thumbSize = 150;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                thumbSize = 200;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                thumbSize = 250;
                break;
            default:
                thumbSize = 150;
                break;
        }
    }

    /**
     * Reuses the picture-reset dialog layout. The view with id pic_dialog_yes is labelled No and
     * ends the activity through ExitDialogListener. The view pic_dialog_no is labelled Yes and
     * opens the store through RateDialogListener. Both buttons finish the activity, so this dialog
     * is how a back press leaves the screen.
     */
    private void showRateDialog(String dialogMessage){
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.pic_reset_dialog);
        TextView resetConfirm = dialog.findViewById(R.id.pic_reset_confirm);
        TextView resetTxt = dialog.findViewById(R.id.pic_reset_txt);
        resetTxt.setText(dialogMessage);
        resetConfirm.setText("Rate Me 5 Stars");
        TextView negButton = dialog.findViewById(R.id.pic_dialog_yes);
        TextView posButton = dialog.findViewById(R.id.pic_dialog_no);
        negButton.setText("No");
        posButton.setText("Yes");
        negButton.setOnClickListener(new ExitDialogListener(this, dialog));
        posButton.setOnClickListener(new RateDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Returns true at the first network in CONNECTED state. No networks, a missing connectivity
     * service or any exception all give false.
     */
    private boolean isNetworkAvailable(){
        boolean status = false;
        try{
            ConnectivityManager conMgr = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
            if(conMgr != null){
                NetworkInfo netInfo[] = conMgr.getAllNetworkInfo();
                if (netInfo != null)
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED){
                            return true;
                        }
            }
        }
        catch(Exception e){
            status = false;
        }
        return status;
    }//END OF NETWORK AVALABLE CHECK

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        //-- -- LAUNCH ACTVITY DUPLICATION CHECK
        if (!isTaskRoot()) {
            // not the root of its task, so close this instance
            finish();
            // Returning stops the duplicate instance from requesting permissions, building views
            // and loading ads while it closes.
            return;
        }
        context=this;
        if (savedInstanceState != null) {
            pickRequestCode = savedInstanceState.getInt("pickRequestCode");
            pickerConfig = savedInstanceState.getString("pickerConfig");
        }

        //Requesting storage read/write permissions for Android_M and above
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !hasPermission(storagePermissions[0])){
            // Request code 1 is the one onRequestPermissionsResult handles. clickPending is still
            // false here, so a grant does not open the picker by itself.
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }

        //device screenWidth
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display  = wm.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        screenWidth  = displaymetrics.widthPixels;
        screenHeight  = displaymetrics.heightPixels;

        //LAUNCH SCREEN VIEW REFERENCES
        ImageButton pickImageButton = findViewById(R.id.btnStart);
        webView = findViewById(R.id.webView);
        startText = findViewById(R.id.txtStart);

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConstants.fontPath);
        startText.setTypeface(typeface);

        //LAUNCH SCREEN VIEW ASSIGNMENTS
        pickImageButton.setOnClickListener(this);

        galleryLayout = findViewById(R.id.layoutGallery);
        galleryLayout.setOnClickListener(this);

        try {
            if(isNetworkAvailable()){
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                // The page area is 72 percent of the screen width in integer maths: 1080 px wide
                // gives 77760 / 100 = 777 px.
                int webViewHeight = (screenWidth * 72) / 100;
                params.height = webViewHeight;
                webView.setLayoutParams(params);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(AppConstants.adUrl);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                // Link taps go to MarketLinkWebViewClient. Any exception in this setup is
                // swallowed, leaving the web view as inflated.
                webView.setWebViewClient(new MarketLinkWebViewClient(this));
            }
            else{
                webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        chooseThumbSize();
        // loadNativeAd reads screenHeight, so it must run after the display metrics are read
        // above.
        loadNativeAd();
        adRequest = new AdRequest.Builder().build();
        //INTERSTIAL ADS
        interstitialAd = new InterstitialAd(LaunchActivity.this);
        interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Sizes nativeAdLayout to 50 dp, plus a third of the screen height, plus half of 50 dp, plus
     * 15 px. It then adds a full-width, 80 dp native ad to the adView container. At density 3 and
     * a 1920 px height: 150 + 640 = 790, then + 75 + 15 = 880 px.
     */
    void loadNativeAd(){
        nativeAdLayout = findViewById(R.id.nativeFBAdLayout);
        ViewGroup.LayoutParams params = nativeAdLayout.getLayoutParams();
        int defaultAdHeight = dpToPx(50);
        int requiredAdHeight = defaultAdHeight + (screenHeight/3);
        requiredAdHeight+=defaultAdHeight/2 + 15;
        params.height = requiredAdHeight;
        adContainer = findViewById(R.id.adView);

        // Create a Native Express ad.
        nativeAdView = new NativeExpressAdView(this);
        nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nativeAdView.setAdUnitId(AppConstants.adUnitId);

        // Set an AdSize for our Native Express ad.
        nativeAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));

        // Add the ad to the view hierarchy.
        adContainer.addView(nativeAdView);

        // Start loading the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeAdView.loadAd(adRequest);
    }

    /**
     * The user cannot cancel this dialog; it stays until hideProgress runs from a(c) or from
     * PickFailedToastTask.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Downloading file");
        progressDialog.setMessage("please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Exceptions are swallowed, so a call made before showProgress ever ran, with progressDialog
     * still null, does nothing.
     */
    final void hideProgress(){
        try{
            progressDialog.dismiss();
        }
        catch(Exception e){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeating back press acts, and it is consumed, so the default back
        // handling does not finish the activity under the rate dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
            try{
                // The directory is cleared before the dialog is shown. If deleting or showing
                // throws, the activity finishes at once instead.
                deleteRecursively(new File(AppConstants.bichooserDir));
                showRateDialog("Please Rate Me 5 Stars");
            }catch(Exception e){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Works depth first: each child is deleted, and its media row removed, before its parent,
     * because File.delete removes only an empty directory. sdkVersion is stored first because
     * deleteMediaEntry passes it to the media scanner notifier.
     */
    void deleteRecursively(File file){
        sdkVersion = Build.VERSION.SDK_INT;
        if (file.isDirectory()) {
            for (File childFile : file.listFiles()) {
                deleteRecursively(childFile);
                deleteMediaEntry(childFile.getPath());
            }
        }
        file.delete();
        deleteMediaEntry(file.getPath());
    }

    /**
     * Offline, only a toast is shown. Online, a failure to start the view intent, such as no app
     * handling the link, is ignored.
     */
    final void openMarketLink(String url){
        if(isNetworkAvailable()) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }catch (Exception e) {
            }
        }
        else
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
    }

    final void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * With a loaded interstitial, AccessoriesActivity opens only when AdClosedOpenListener sees
     * the ad close; otherwise it opens at once. Both paths pass the path under the same
     * "imagePath" key.
     */
    final void showAdThenOpen(final String imagePath){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
            interstitialAd.setAdListener(new AdClosedOpenListener(this, imagePath));
        }
        else {
            Intent i = new Intent(LaunchActivity.this, AccessoriesActivity.class);
            i.putExtra("imagePath", imagePath);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnStart:
            case R.id.layoutGallery:
                clickPending = true;
                if (!clickLocked) {
                    clickLocked = true;
                    // The reset is posted on the clicked view, so for 1000 ms further clicks on
                    // either view start nothing.
                    v.postDelayed(new ClickLockResetTask(this), 1000);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        //Code for above or equal 23 API Oriented Device
                        if(hasPermission(storagePermissions[0])){
                            startPicker();
                        }
                        else{
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }
                    else{
                        //proceed to next steps..No need for runtime permissions
                        startPicker();
                    }
                }
                break;
            default:
                break;
        }
    }

    // Handle results returned to this Activity
    @Override
    public void onActivityResult(final int requestCode,int resultCode, final Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the code startPicker assigns; cancelled picks and other request codes are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 291){
            // pickerHelper is not saved with the instance state. After recreation it is null, and
            // it is rebuilt from the restored code and config.
            if(pickerHelper == null){
                initPicker();
            }
            // The progress dialog goes up before the data is handed on, and comes down in a(c) or
            // in PickFailedToastTask.
            showProgress();
            pickerHelper.a(requestCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickRequestCode", pickRequestCode);
        outState.putString("pickerConfig", pickerConfig);
    }

    private void initPicker(){
        pickerHelper = new com.a.a.a.h(this, pickRequestCode, true);
        pickerHelper.a(this);
        pickerHelper.a(pickerConfig);
    }

    @Override
    public void a(String errorMessage) {
        Log.d("failed image picking ",""+errorMessage);
        runOnUiThread(new PickFailedToastTask(this));
    }

    @Override
    public void a(com.a.a.a.d mediaFileResultList) {

    }

    @Override
    public void a(com.a.a.a.c mediaFileResult) {
        // Clears the progress dialog, keeps the result's a() value as the selected path, then
        // checks that path.
        hideProgress();
        selectedImagePath = mediaFileResult.a();
        handleImage(selectedImagePath);
    }

    /**
     * Matches only an exact lower- or upper-case suffix, so a.gif and a.GIF count but a.Gif does
     * not.
     */
    public boolean isGifFile(String filePath){
        if(filePath.endsWith(".GIF") || filePath.endsWith(".gif"))
            return true;
        return false;
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the path. If a row exists, it is
     * deleted through the content URI built from its _ID. If none exists, the file itself is
     * deleted and the media scanner is notified with sdkVersion, which deleteRecursively sets
     * before calling here.
     */
    private void deleteMediaEntry(String filePath){
        final String MEDIA_DATA = android.provider.MediaStore.Images.Media.DATA;
        final String SELECTION = MEDIA_DATA + " = ?";
        final String[] SELECTION_ARGS = {filePath};
        final String[] PROJECTION = {android.provider.MediaStore.Images.Media._ID};
        final Uri IMAGES_MEDIA_URI = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver resolver = getContentResolver();
        Cursor imageCursor = resolver.query(IMAGES_MEDIA_URI, PROJECTION, SELECTION,SELECTION_ARGS, null);

        if (imageCursor.moveToFirst()) {

            final int idColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            final long id = imageCursor.getLong(idColumnIndex);
            final Uri deleteUri = ContentUris.withAppendedId(IMAGES_MEDIA_URI, id);
            resolver.delete(deleteUri, null, null);

        } else {
            final File imageFile = new File(filePath);
            imageFile.delete();
            MediaScanNotifier notifier = new MediaScanNotifier();
            notifier.notifyMediaScanner(LaunchActivity.this, filePath, sdkVersion);
        }
        imageCursor.close();
    }


    private  void startPicker() {
        // The code is fixed at 291, the value onActivityResult checks, and a fresh helper is built
        // on every start.
        pickRequestCode=291;
        pickerHelper = new com.a.a.a.h(this, pickRequestCode, true);
        pickerHelper.a(this);
        pickerHelper.c();
        try {
            // The config from d() is kept for onSaveInstanceState. If d() throws, the trace is
            // printed and the earlier value stays.
            pickerConfig = pickerHelper.d();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Runtime permission checks are needed from API 23 on */
    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private boolean hasPermission(String permission) {
        // Before API 23, every permission counts as held, since it was granted at install.
        return !needsRuntimePermission() ||
                (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Checks run in order: a null path, then a GIF suffix, then a header decode. Each outcome is
     * posted to the main thread, and only a decodable non-GIF path reaches showAdThenOpen.
     */
    private void handleImage(String imagePath){
        if(imagePath != null){
            if(isGifFile(imagePath)){
                runOnUiThread(new GifImageToastTask(this));
            }
            else{
                if(!isDecodableImage(imagePath)){
                    runOnUiThread(new UndecodableImageToastTask(this));
                }
                else{
                    runOnUiThread(new OpenAccessoriesTask(this, imagePath));
                }
            }
        }
        else{
            runOnUiThread(new MissingPathToastTask(this));
        }
    }

    private boolean isDecodableImage(String path){
        boolean imageDecodable = true;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header to get the size, without allocating pixels. A missing file leaves
        // the size at 0 and a file that does not decode sets it to -1, so neither counts.
        options.inJustDecodeBounds = true;
        try {
            FileInputStream in = new FileInputStream(path);
            // FileNotFoundException is an IOException, so a missing path is caught below rather
            // than thrown up to handleImage.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(options.outWidth <= 0 || options.outHeight <= 0){
            imageDecodable=false;
        }
        return imageDecodable;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && clickPending) {
                    startPicker();
                }
                return;
            }
        }
    }

}
