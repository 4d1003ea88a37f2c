/*
 * Lets the user type text and style it, then returns the text and its settings to the caller
 * through setResult. initViews loads the colors from resources and the font file names from the
 * font asset folder, applies the first font, and wires the option layouts, which switch one shared
 * RecyclerView between colors and textures or toggle the size SeekBar. Each choice updates both
 * the EditText preview and a field (selectedColor, fontIndex, fontStyle, textSize, textureIndex)
 * that the done menu item reads when it builds the result Intent. A font change goes through
 * onFontFileSelected, which reapplies the current style through applyFontStyle.
 */
package com.bramerel.newcurrencyphotoframe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bramerel.newcurrencyphotoframe.R;
import com.bramerel.newcurrencyphotoframe.adapter.ColorAdapter;
import com.bramerel.newcurrencyphotoframe.adapter.TextStyleAdapter;
import com.bramerel.newcurrencyphotoframe.adapter.TextureAdapter;
import com.bramerel.newcurrencyphotoframe.utils.ApiClient;

import java.io.IOException;

public class AddTextActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    Toolbar toolbar;
    /**
     * The same array is passed to ColorAdapter, so an adapter position indexes it directly.
     */
    int[] colors;    //Array of Color
    /**
     * Last text style dialog, kept so onFontFileSelected can dismiss it; null until
     * showTextStyleDialog runs.
     */
    AlertDialog dialog = null;

    SeekBar sizeSeekBar; //For seekBar
    LinearLayout textStyleLayout, colorLayout, textSizeLayout; //For LinearLayout(For ClickEvent)
    LinearLayout fontStyleLayout, textureLayout;    //For LinearLayout(For ClickEvent)
    LinearLayout seekBarLayout; //For LinearLayout(Visible/Gone)
    RecyclerView colorList; //RecyclerView(Color List)
    RecyclerView textStyleList; //RecyclerView(TextStyle List)
    ColorAdapter colorAdapter;  //Custom ColorAdapter Object
    TextStyleAdapter textStyleAdapter;  //Custom TextStyleAdapter Object
    TextureAdapter textureAdapter;  //Custom Texture Adapter Object

    EditText textInput; //EditText for applying text

    int selectedColor;  //Selected Color
    Shader textureShader;   //Selected Texture
    /**
     * Seek bar progress, used as the text size and returned as a string.
     */
    int textSize;   //Selected TextSize

    String[] fontFiles;
    String fontFile = "";

    /**
     * fontStyle 0 and 1 mean normal and bold, any other value italic; textureIndex stays -1 until
     * a texture is applied, and -1 is what the result carries when none was picked.
     */
    int fontIndex = 0, fontStyle = 0, textureIndex = -1;

    /**
     * The color is read from colors by position, so the color argument is not used.
     */
    public void onColorSelected(View view, int color, int position) {
        selectedColor = colors[position];
        textInput.setTextColor(colors[position]);
    }

    public void onFontFileSelected(int index) {
        // Closes the font grid opened by showTextStyleDialog; during the first call from initViews
        // no dialog exists yet.
        if (dialog != null)
            dialog.dismiss();
        fontIndex = index;
        fontFile = fontFiles[index];

        // Reapplies the current style so switching fonts keeps bold or italic.
        applyFontStyle(fontStyle);
    }

    /**
     * Every branch loads the same font file and only the Typeface style flag differs: style 1 with
     * fontIndex 2 loads the third listed file from the font folder and sets it BOLD. It needs
     * fontFiles and textInput set, so it can only run once initViews has found them.
     */
    public void applyFontStyle(int style) {
        Typeface typeface;
        fontStyle = style;

        if (style == 0) {
            typeface = Typeface.createFromAsset(getAssets(), "font/" + fontFiles[fontIndex]);
            textInput.setTypeface(typeface, Typeface.NORMAL);
        } else if (style == 1) {
            typeface = Typeface.createFromAsset(getAssets(), "font/" + fontFiles[fontIndex]);
            textInput.setTypeface(typeface, Typeface.BOLD);
        } else {
            typeface = Typeface.createFromAsset(getAssets(), "font/" + fontFiles[fontIndex]);
            textInput.setTypeface(typeface, Typeface.ITALIC);
        }
    }

    public void applyTexture(int position) {
        textureIndex = position;
        // The position in ApiClient.textures is what is returned as "texture".
        Bitmap b = BitmapFactory.decodeResource(getResources(), ApiClient.textures[position]);
        // Tiles the bitmap in both directions so a small texture covers text of any length.
        textureShader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Switches the EditText to a software layer before the shader is put on its paint.
        textInput.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textInput.getPaint().setShader(textureShader);
    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);//Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Text");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Each entry is read as a color with 0 as the fallback, and the TypedArray is recycled
        // afterwards as its contract requires.
        TypedArray color = getResources().obtainTypedArray(R.array.colorlist);
        colors = new int[color.length()];   //SetColor
        for (int i = 0; i < color.length(); i++) {
            colors[i] = color.getColor(i, 0);
        }
        color.recycle();

        sizeSeekBar = findViewById(R.id.ivSeekbar); //SeekBar
        sizeSeekBar.setOnSeekBarChangeListener(this);

        colorList = findViewById(R.id.listColor);  //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);//LinearLayout(Horizontal) for RecyclerView

        colorList.setLayoutManager(layoutManager);//Set LinearLayout to RecyclerView

        colorAdapter = new ColorAdapter(this, colors);//Custom Adapter for ColorAdapter
        colorList.setAdapter(colorAdapter);  //Set ColorValue to RecyclerView

        textInput = findViewById(R.id.etText);    //EditText for applying text
        textStyleLayout = findViewById(R.id.lout_textstyle);    //TextStyle Layout
        colorLayout = findViewById(R.id.lout_color);    //Color Layout
        textSizeLayout = findViewById(R.id.lout_textsize);    //TextSize Layout
        seekBarLayout = findViewById(R.id.lout_seekbar);    //SeekBar Layout
        fontStyleLayout = findViewById(R.id.lout_Fontstyle);   //Fontstyle Layout
        textureLayout = findViewById(R.id.lout_Texture);   //Texturestyle Layout

        // Starts the size from the seek bar's initial progress so the preview and the stored size
        // agree before the bar is moved.
        textSize = sizeSeekBar.getProgress();
        textInput.setTextSize(textSize);
        // The returned color defaults to the first list entry until a color is tapped.
        selectedColor = colors[0];

        AssetManager am = getResources().getAssets();
        try {
            // Lists the font asset folder; font indexes, the text style grid and the font path in
            // the result all follow this order.
            fontFiles = am.list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must come after textInput and fontFiles are set, because it loads and applies the first
        // font.
        onFontFileSelected(0);

        setClickListeners();
    }

    public void setClickListeners() {
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorList.setVisibility(View.VISIBLE);    //Show the color list
                seekBarLayout.setVisibility(View.GONE);
                // Rebuilds the color adapter because the texture option may have put a
                // TextureAdapter on the same RecyclerView.
                colorAdapter = new ColorAdapter(AddTextActivity.this, colors);//Custom Adapter for ColorAdapter
                colorList.setAdapter(colorAdapter);  //Set ColorValue to RecyclerView
            }
        });

        textStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorList.setVisibility(View.VISIBLE);    //Show the color list
                seekBarLayout.setVisibility(View.GONE);
                showTextStyleDialog();
            }
        });

        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the size bar; showing it hides the shared list so only one panel is open
                // at a time.
                if (seekBarLayout.getVisibility() == View.VISIBLE) {
                    seekBarLayout.setVisibility(View.GONE);
                } else {
                    colorList.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        fontStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTextActivity.this);

                builder.setTitle("Choose Font Style");
                // Preselects the current style; the chosen index goes straight to applyFontStyle,
                // whose 0, 1 and 2 match Normal, Bold and Italic here.
                builder.setSingleChoiceItems(new String[]{"Normal", "Bold", "Italic"}, fontStyle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyFontStyle(which);

                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
        });

        textureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the color RecyclerView to show the textures from ApiClient.textures.
                colorList.setVisibility(View.VISIBLE);
                textureAdapter = new TextureAdapter(AddTextActivity.this, ApiClient.textures);
                colorList.setAdapter(textureAdapter);
            }
        });
    }

    /**
     * Builds a two-column grid of the font files inside a dialog and stores the dialog in the
     * dialog field so a font pick can close it.
     */
    public void showTextStyleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Get Layout Inflater Instance
        LayoutInflater inflater = getLayoutInflater();

        //Inflater Layout from XML Resource
        View view = inflater.inflate(R.layout.lout_textstyle_alert, null);

        builder.setView(view);
        builder.setCancelable(true);

        textStyleList = view.findViewById(R.id.listtextstyle); //RecyclerView

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2); //Two-column grid layout

        textStyleList.setLayoutManager(layoutManager);  //Set LayoutManager to RecyclerView
        textStyleAdapter = new TextStyleAdapter(AddTextActivity.this, fontFiles);   //Custom Adapter
        textStyleList.setAdapter(textStyleAdapter); //Set RecyclerView to TextStyleAdapter
        dialog = builder.create();

        //Display the Alert Dialog
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Sizes the shown dialog to 90 percent of the screen in each direction; on a 1080 by 1920
        // display that gives 972 by 1728 pixels, the cast dropping any fraction.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (width * 0.9F);
        layoutParams.height = (int) (height * 0.9F);
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        // Locks portrait only below Android 8.0 (API 26); on newer versions no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_done) {
            // Only non-empty text is returned; otherwise a toast asks for input and the activity
            // stays open.
            if (textInput.getText().length() > 0) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("text", textInput.getText().toString());
                // The font goes back as its full asset path and the size as a string, while style,
                // color and texture travel as ints.
                returnIntent.putExtra("fontfile", "font/" + fontFiles[fontIndex]);
                returnIntent.putExtra("fontstyle", fontStyle);
                returnIntent.putExtra("size", "" + textSize);
                returnIntent.putExtra("color", selectedColor);
                returnIntent.putExtra("texture", textureIndex);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter text!", Toast.LENGTH_SHORT).show();
            }
        }

        // Reports every item as handled, including ones other than done.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is used directly as the size, so a progress of 30 gives 30 sp text.
        textSize = progress;
        textInput.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
