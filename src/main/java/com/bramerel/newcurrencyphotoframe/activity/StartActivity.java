/*
 * Main photo screen: it takes a picture from the camera or the gallery, crops it with UCrop and
 * opens MainActivity with the cropped file's URI. It also shows a three-column grid of photos,
 * read from the JSON cached by PhotoCache or fetched from a remote photoset, plus native ads when
 * preferences enable them. onCreate runs initViews, which requests permissions, fills the grid and
 * wires the buttons. onActivityResult then routes each returning intent: a gallery pick or camera
 * shot goes to the crop screen, and a finished crop opens MainActivity. The camera click must set
 * imageUri before cropCapturedImage reads it, and the back key opens an exit dialog instead of
 * closing.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.adapter.PhotoAdapter;
import com.bramerel.newcurrencyphotoframe.model.Photo;
import com.bramerel.newcurrencyphotoframe.utils.AppPreferences;
import com.bramerel.newcurrencyphotoframe.utils.Constants;
import com.bramerel.newcurrencyphotoframe.utils.PhotoCache;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity{

    ImageView cameraButton;
    ImageView galleryButton;
    ImageView bannerImage;

    RecyclerView photoList;
    PhotoAdapter photoAdapter;
    ArrayList<Photo> photos;

    AlertDialog exitDialog;
    View exitDialogView;

    /**
     * Request codes only tell apart the camera and gallery results in onActivityResult; they must
     * differ from each other and from UCrop.REQUEST_CROP.
     */
    private int cameraRequestCode = 11;
    private int galleryRequestCode = 1;

    /**
     * Camera output file at the external storage root; the camera click recreates it, and each
     * capture overwrites the previous one.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory().getPath(),
            "temp.png");

    /**
     * Source image for the crop screen, shared between the camera click, handleGalleryResult and
     * cropCapturedImage.
     */
    Uri imageUri = null;

    private NativeBannerAd bannerAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private RelativeLayout nativeBannerAdContainer;
    private NativeAdLayout nativeAdContainer;
    LayoutInflater inflater;

    /**
     * Read from AppPreferences in initViews; it decides both whether ads load and whether the
     * photoset is fetched.
     */
    Boolean adsEnabled = false;
    AppPreferences prefs;

    /**
     * Gson needs this captured generic type to turn the cached JSON array back into a List<Photo>
     * rather than a list of maps.
     */
    Type photoListType = new TypeToken<List<Photo>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_start);
        initViews();
    }

    /**
     * Applies one shared style to both crop paths: PNG output to match the ".png" cache file, a
     * free aspect ratio, and the app's toolbar colours.
     */
    private UCrop configureCrop(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setFreeStyleCropEnabled(true);
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
        return uCrop.withOptions(options);
    }

    /**
     * Handles the photoset download by merging the returned photos into the list and refreshing
     * the grid; start and finish only defer to the parent, and failures leave the grid unchanged.
     */
    public class PhotoSetCallback extends AsyncHttpResponseHandler{

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            // The list is reloaded from the cache when the cache has content, so new photos are
            // merged into what is stored. Otherwise the list from initViews is kept.
            if(!PhotoCache.getPhotos(getApplicationContext()).equals("")) {
                photos = new Gson().fromJson(PhotoCache.getPhotos(getApplicationContext()), photoListType);
            }

            try {
                JSONObject responseObject = new JSONObject(response);
                String stat = responseObject.getString("stat");
                if(stat.equals("ok")){
                    JSONObject photosetObject = responseObject.getJSONObject("photoset");
                    // Each nesting level stops quietly when the response is not "ok", the photoset
                    // is empty or it has no photos; the grid then stays as it was.
                    if(photosetObject.length()!=0) {
                        JSONArray picArray = photosetObject.getJSONArray("photo");
                        if(picArray != null) {
                            if(picArray.length() > 0) {
                                for (int i = 0; i < picArray.length(); i++) {
                                    JSONObject photoObject = picArray.getJSONObject(i);
                                    Photo photo = new Photo();
                                    photo.setUrl(photoObject.getString("url_o"));
                                    String[] nameParts = photoObject.getString("title").split("@");
                                    photo.setTitle(nameParts[0]);
                                    // A title of the form "name@detail" gives the part before
                                    // the first "@" as the title and the next part as the
                                    // subtitle, so "Rupee@500" gives "Rupee" and "500". A title
                                    // without "@" is kept whole, with an empty subtitle.
                                    photo.setSubtitle(nameParts.length > 1 ? nameParts[1] : "");
                                    // Duplicate detection relies on Photo's equals, so a photo
                                    // already cached is not added twice when the set is fetched
                                    // again.
                                    if(!photos.contains(photo)) {
                                        photos.add(photo);
                                    }
                                }
                                // The whole merged list is written back, so the next start reads
                                // it from the cache in initViews instead of the network.
                                PhotoCache.savePhotos(getApplicationContext(), new Gson().toJson(photos));

                                photoAdapter = new PhotoAdapter(StartActivity.this, photos);
                                photoList.setAdapter(photoAdapter);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON aborts the merge at that point; photos already
                // added stay in memory but are not saved or shown.
                e.printStackTrace();
            }
            Log.e("response register", response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when the
     * permission is missing and no rationale should be shown, which happens on a first request or
     * after "don't ask again".
     */
    @TargetApi(23)
    private boolean collectUngrantedPermission(List<String> permissionRequireGranting, String permissionName) {
        if(checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
            permissionRequireGranting.add(permissionName);
            if(!shouldShowRequestPermissionRationale(permissionName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gallery branch: the picked content URI becomes the crop source. The output goes to a fixed
     * file in the cache directory, so each crop overwrites the previous one.
     */
    private void handleGalleryResult(Intent data){
        imageUri = data.getData();
        String croppedImageFileName = "NewCurrencyCropImage.png";
        UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(),
                croppedImageFileName)));
        uCrop = configureCrop(uCrop);
        uCrop.start(this);

    }

    /**
     * Hands the crop result to MainActivity as the "url" extra, holding the string form of the
     * cropped file's URI.
     */
    private void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        Log.e("uri", resultUri.toString());
        if (resultUri != null) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.putExtra("url", resultUri.toString());
            startActivityForResult(intent, 66);
        }
    }

    /**
     * Shows UCrop's own error message when it supplies one, or a generic toast otherwise.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks storage and camera permissions and asks for all missing ones in a single system
     * request. The prompting list records readable names of the permissions for which no rationale
     * is due.
     */
    private void requestAppPermissions(){
        List<String> permissionRequirePrompting = new ArrayList<>();
        List<String> permissionRequireGranting = new ArrayList<>();
        if(!collectUngrantedPermission(permissionRequireGranting,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionRequirePrompting.add("Read Storage");
        }
        if(!collectUngrantedPermission(permissionRequireGranting,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionRequirePrompting.add("Write Storage");
        }
        if(!collectUngrantedPermission(permissionRequireGranting,
                android.Manifest.permission.CAMERA)) {
            permissionRequirePrompting.add("Camera");
        }
        if(permissionRequireGranting.size() > 0) {
            if(permissionRequirePrompting.size() > 0) {
                requestPermissions(permissionRequireGranting.toArray(
                        new String[permissionRequireGranting.size()]), 124);
            }else{
                requestPermissions(permissionRequireGranting.toArray(
                        new String[permissionRequireGranting.size()]), 124);
            }
        }
    }

    /**
     * Camera branch: the crop reads the photo through the plain file URI set by the camera click,
     * while the camera itself wrote through a FileProvider URI for the same file.
     */
    private void cropCapturedImage() {
        String croppedImageFileName = "NewCurrencyCropImage.png";
        UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(),
                croppedImageFileName)));
        uCrop = configureCrop(uCrop);
        uCrop.start(this);
    }

    public void initViews(){
        // The ads SDK is initialised before any banner or native ad is created below.
        AudienceNetworkAds.initialize(this);
        // Runtime permissions exist only from Android 6.0 (API 23), which is also why
        // collectUngrantedPermission is limited to that level.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestAppPermissions();
        }
        prefs = new AppPreferences(getApplicationContext());
        adsEnabled = prefs.isAdsEnabled();
        cameraButton = findViewById(R.id.ivCamera);
        galleryButton = findViewById(R.id.ivGallery);
        bannerImage = findViewById(R.id.ivBanner);
        photoList = findViewById(R.id.listAds);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        photoList.setLayoutManager(manager);
        photos = new ArrayList<>();
        // With a cached list, the grid is filled at once and no network request is made. With an
        // empty cache, the photoset is fetched only when ads are enabled; otherwise the grid stays
        // empty and the static banner image is shown.
        if(!PhotoCache.getPhotos(getApplicationContext()).equals("")) {
            photos = new Gson().fromJson(PhotoCache.getPhotos(getApplicationContext()), photoListType);
            photoAdapter = new PhotoAdapter(this, photos);
            photoList.setAdapter(photoAdapter);
            if(adsEnabled){
                bannerImage.setVisibility(View.GONE);
                loadBannerAd();
            }else{
                bannerImage.setVisibility(View.VISIBLE);
            }
        }else{
            if(adsEnabled){
                bannerImage.setVisibility(View.GONE);
                loadBannerAd();
                loadPhotoSet();
            }else{
                bannerImage.setVisibility(View.VISIBLE);
            }
        }

        setClickListeners();
    }

    public void setClickListeners(){
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera app gets a content URI from the app's FileProvider, whose authority
                // is the package name plus ".fileprovider". This lets the camera write into
                // tempFile, which imageUri also points to for the later crop.
                tempFile = new File(Environment.getExternalStorageDirectory(),
                        "temp.png");
                imageUri = Uri.fromFile(tempFile);
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", tempFile));
                startActivityForResult(takePictureIntent,
                        cameraRequestCode);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT wrapped in a chooser lets the user pick any app that returns
                // an image; the result arrives with galleryRequestCode.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
            }
        });
    }

    /**
     * Loads a native banner ad asynchronously; populateBannerAd runs only when the loaded ad is
     * still the one held in bannerAd.
     */
    public void loadBannerAd(){
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner_ad));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback from an ad that a later loadBannerAd call has replaced, or
                // after the field has been cleared.
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                populateBannerAd(bannerAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        bannerAd.loadAd();
    }

    public void loadPhotoSet(){
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // A 60-second timeout; the GET is sent with no query parameters to the fixed photoset URL
        // in Constants.
        client.setTimeout(60000);
        client.get(Constants.PHOTO_SET_URL, params, new PhotoSetCallback());
    }

    /**
     * Builds the exit dialog and starts loading its native ad before showing it; the ad fills the
     * dialog's container later, through exitDialogView, when it arrives.
     */
    public void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();
        exitDialogView = inflater.inflate(R.layout.lout_custom_exit_dialogue, null);
        builder.setView(exitDialogView);
        builder.setCancelable(true);
        // These views belong to the dialog layout, so they are looked up on exitDialogView and not
        // on the activity.
        nativeAdContainer = exitDialogView.findViewById(R.id.native_ad_container);
        LinearLayout exitBttn = exitDialogView.findViewById(R.id.lout_exit);
        LinearLayout cancelBttn = exitDialogView.findViewById(R.id.lout_cancel);
        loadNativeAd();
        exitDialog = builder.create();
        exitDialog.show();
        cancelBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });

        exitBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window is not
                // leaked.
                exitDialog.dismiss();
                finish();
            }
        });
        // The width is set after show(), once the dialog window exists, so the dialog spans the
        // full screen width rather than the theme's default.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
        layoutParams.width = screenWidth;
        exitDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are routed; a cancelled camera, gallery or crop screen does
        // nothing. For example, a gallery pick returns galleryRequestCode, which starts UCrop;
        // UCrop then returns REQUEST_CROP with RESULT_OK, and MainActivity opens.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                handleGalleryResult(data);
            }else if(requestCode == cameraRequestCode){
                cropCapturedImage();
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // UCrop reports failures with its own result code, so this check is separate from the
        // RESULT_OK branch.
        if(resultCode == UCrop.RESULT_ERROR){
            handleCropError(data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; leaving happens only
        // through the dialog's exit button.
        showExitDialog();
    }

    /**
     * Same pattern as loadBannerAd, for the full native ad shown inside the exit dialog.
     */
    public void loadNativeAd(){
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills the exit dialog's ad container. unregisterView first drops any earlier registration of
     * this ad, so it is not tied to two view trees.
     */
    private void populateNativeAd(NativeAd ad) {
        ad.unregisterView();
        nativeAdContainer.setVisibility(View.VISIBLE);
        // Both populate methods write nativeAdView, so it holds whichever ad layout was filled
        // last.
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lout_native_banner_ad, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = exitDialogView.findViewById(R.id.ad_choices_container);
        // The options view for the ad is placed first in the dialog's choices container, after
        // removeAllViews clears any icon left from an earlier load.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
// Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
// You can use the following to specify the clickable areas.
        List< View > clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registers the inflated layout with the media and icon views; only the title and the
        // call-to-action button respond to clicks.
        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Shows the banner ad in the activity's own container, found when the ad arrives, rather than
     * in the dialog.
     */
    private void populateBannerAd(NativeBannerAd ad) {
        ad.unregisterView();
        nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        nativeBannerAdContainer.setVisibility(View.VISIBLE);
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lout_native_banner_small, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(nativeAdView);

// Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The choices icon is added at index 0 of its container inside the banner layout.
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);
// Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

// Set the Text.

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

// You can use the following to specify the clickable areas.
        List< View > clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Unlike the dialog ad, the banner has no media view; it registers only the icon, with the
        // title and button as click targets.
        ad.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }
}
