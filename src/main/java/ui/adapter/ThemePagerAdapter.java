/*
 * Builds one page per theme, each showing a preview image of the stamp that theme would produce.
 * instantiateItem inflates the row, renders a StampView onto a new bitmap sized from the scaled
 * width and height dimensions, and adds the row to the container; destroyItem removes it. Most
 * stamp settings are static on StampView, so each page writes them for its own theme just before
 * drawing.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.melriria.photostamper.R;
import com.melriria.photostamper.model.ThemeModel;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.render.StampView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThemePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ThemeModel> themes;

    public ThemePagerAdapter(Context context, ArrayList<ThemeModel> themes){
        this.context=context;
        this.themes=themes;
    }
    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated row itself as the page key, so the key and the view
        // are compared by identity.
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View v=inflater.inflate(R.layout.themelistview_row,container,false);
        ImageView imageView=v.findViewById(R.id.iv_image_themerow);

        Bitmap bitmap=Bitmap.createBitmap(PhotoStamperUtils.getScaledDimension(context,AppConstants.widthDimension),PhotoStamperUtils.getScaledDimension(context,AppConstants.heightDimension), Bitmap.Config.ARGB_8888);
        StampView stampView=new StampView(context,PhotoStamperUtils.getScaledDimension(context,AppConstants.widthDimension),PhotoStamperUtils.getScaledDimension(context,AppConstants.heightDimension),PhotoStamperUtils.getWallpaperBitmap(context));

        ThemeModel theme=themes.get(position);
        stampView.baseDrawable=context.getResources().getDrawable(theme.getBackground_drawable());
        stampView.disableAll=true;
        stampView.forceDateTime=theme.isDate();
        stampView.forceSignature=theme.isSignature();
        stampView.forceLogo=theme.isLogo();

        String[] formats=context.getResources().getStringArray(R.array.datetime_format_arry);
        // Each theme field is an index into a resource array: date_formate into
        // datetime_format_arry, the sizes into fontsize_array and the styles into fontname_array.
        // An index out of range throws here.
        StampView.dateFormatIndex=theme.getDate_formate();
        StampView.dateText= PhotoStamperUtils.wrapText(new SimpleDateFormat(formats[theme.getDate_formate()]).format(new Date()));
        StampView.dateTextSize=context.getResources().getIntArray(R.array.fontsize_array)[theme.getDate_fontsize()];
        // Color.parseColor throws IllegalArgumentException for a string that is neither a #RRGGBB
        // or #AARRGGBB value nor a known color name.
        StampView.dateTextColor= Color.parseColor(theme.getDate_color());
        StampView.dateTypeface= Typeface.createFromAsset(context.getAssets(),"fonts/"+context.getResources().getStringArray(R.array.fontname_array)[theme.getDate_fontstyle()]);
        StampView.dateGravity=theme.getDate_fontposition();

        StampView.signatureText=theme.getSign_text();
        StampView.signatureTextSize=context.getResources().getIntArray(R.array.fontsize_array)[theme.getSign_size()];
        StampView.signatureTextColor= Color.parseColor(theme.getSign_color());
        StampView.signatureTypeface= Typeface.createFromAsset(context.getAssets(),"fonts/"+context.getResources().getStringArray(R.array.fontname_array)[theme.getSign_style()]);
        StampView.signatureGravity=theme.getSign_fontposition();

        //LOGO
        StampView.logoGravity=theme.getLogo_position();
        StampView.logoDrawable=context.getResources().getDrawable(R.drawable.rounded_logo);
        // Width and height come from the same logosize_array entry, so the logo preview is square.
        StampView.logoWidth=context.getResources().getIntArray(R.array.logosize_array)[theme.getLogo_size()];
        StampView.logoHeight=context.getResources().getIntArray(R.array.logosize_array)[theme.getLogo_size()];


        Canvas canvas=new Canvas(bitmap);
        // The statics are written immediately before this draw because every StampView shares
        // them, and the next page built overwrites them.
        stampView.draw(canvas);

        imageView.setImageBitmap(bitmap);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the root of themelistview_row is a ConstraintLayout; any other root
        // would throw ClassCastException.
        container.removeView((ConstraintLayout)object);
    }
}
