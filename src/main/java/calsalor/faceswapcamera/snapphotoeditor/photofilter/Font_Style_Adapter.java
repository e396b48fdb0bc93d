/*
 * RecyclerView adapter that shows each Font_Styler entry's text in a row, drawing that row in a
 * typeface loaded from the app's assets, and records the tapped row's typeface in currentStyle.
 * The constructor loads a fixed, ordered array of 65 typefaces up front, and row position k is
 * always paired with fonts[k]. Other code reads the selection from the public currentStyle field,
 * or picks by index through getCurrentStyle, after a tap.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class Font_Style_Adapter extends RecyclerView.Adapter<RecyclerViewHolderFont> {


    /**
     * Row data source; getItemCount treats null as an empty list, but the list must not hold more
     * than 65 entries, because each row indexes fonts by its position.
     */
    ArrayList<Font_Styler> arrayList;
    Context context;

    /**
     * Ordered as written in the constructor, so index 0 is the first asset and index 64 the last;
     * reordering it changes which typeface each row shows.
     */
    private Typeface [] fonts;
    /**
     * Holds the last chosen typeface; it stays null until a row is tapped or getCurrentStyle or
     * setCurrentStyle is called.
     */
    public Typeface currentStyle;

    /**
     * Selects by index and stores the result in currentStyle, so reading here changes the
     * selection; i must be in 0..64 or the array access throws ArrayIndexOutOfBoundsException.
     */
    public Typeface getCurrentStyle( int i)
    {
        currentStyle = fonts[i];
        return currentStyle;
    }
    /**
     * Accepts any Typeface, including one not in fonts, and bypasses index selection.
     */
    public void setCurrentStyle(Typeface currentStyle) {
        this.currentStyle = currentStyle;
    }

    /**
     * Builds all 65 typefaces eagerly from context's assets, so context must be non-null and every
     * named asset must exist in the assets folder for construction to finish.
     */
    public Font_Style_Adapter(Context context, ArrayList<Font_Styler> arrayList) {

        this.context     = context;
        this.arrayList   = arrayList;

        // Entry k renders list row k; with a list of 10 entries only fonts[0] through fonts[9] are
        // ever shown, and the rest are reachable only through getCurrentStyle.
        fonts = new Typeface[]
                {
                        Typeface.createFromAsset(context.getAssets(), "abc.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Abys-Regular.otf"),
                        Typeface.createFromAsset(context.getAssets(), "acidic.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "adamgorrylights.otf"),
                        Typeface.createFromAsset(context.getAssets(), "Adequate_ExtraLight.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Aileron-Light.otf"),
                        Typeface.createFromAsset(context.getAssets(), "Angelina.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "Angeline Vintage.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "angle.otf"),
                        Typeface.createFromAsset(context.getAssets(), "atreyu.otf"),

                        Typeface.createFromAsset(context.getAssets(), "BaltimoreTypewriterBold Beveled.otf"),
                        Typeface.createFromAsset(context.getAssets(),"BaltimoreTypewriterBold Beveled.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"bastardilla-FFP.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"Bichette.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"Blacksword.otf"),
                        Typeface.createFromAsset(context.getAssets(),"BOOSTA__.TTF"),
                        Typeface.createFromAsset(context.getAssets(),"Brown Fox.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"CALIBRI.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"CalligraphyFLF.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"Capsmall.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"Capsmall_clean.ttf"),
                        Typeface.createFromAsset(context.getAssets(),"CheekyRabbit.ttf"),

                        Typeface.createFromAsset(context.getAssets(), "CHERI___.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "CHERL___.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "ChillyMoe.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "CigarettesAndCoffee.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "CutOutsFLF.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Demo_ConeriaScript.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Demo_ConeriaScript_Slanted.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "digital.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "emojione-android.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Escuela.ttf"),

                        Typeface.createFromAsset(context.getAssets(), "Eventtus-Icons.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "FaracoHand.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Fat Tats.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "FreebooterScript.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Garineldo.otf"),
                        Typeface.createFromAsset(context.getAssets(), "GarineldoNo01.otf"),
                        Typeface.createFromAsset(context.getAssets(), "GarineldoNo02.otf"),
                        Typeface.createFromAsset(context.getAssets(), "Hoedown Shadow.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "impact.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Infinity.ttf"),


                        Typeface.createFromAsset(context.getAssets(), "Inkburrow.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "JoshHandwriting.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Journal.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "Kleymissky_0283.otf"),
                        Typeface.createFromAsset(context.getAssets(), "LittleLordFontleroyNF.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "LoveLetters.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "MarcelleScript.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Marlboro.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Metropolis1920.otf"),
                        Typeface.createFromAsset(context.getAssets(), "Montague.ttf"),

                        Typeface.createFromAsset(context.getAssets(), "PERTIBD.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "QuentinCaps.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "REIS-Regular.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "SlenderGoldFLF.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "SoulMission.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Souses.otf"),
                        Typeface.createFromAsset(context.getAssets(), "StraightBaller.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "SummerHearts-Regular.otf"),
                        Typeface.createFromAsset(context.getAssets(), "TheMockingBird.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "Tommaso.ttf"),

                        Typeface.createFromAsset(context.getAssets(), "Top Secret.ttf"),
                        Typeface.createFromAsset(context.getAssets(), "VERDANA.TTF"),
                        Typeface.createFromAsset(context.getAssets(), "Yummy Lollipop.ttf")
                };
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView asks for no rows and onBindViewHolder is
        // never reached.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderFont holder, final int position) {


        final Font_Styler font_styler = arrayList.get(position);
        // The row's label comes from the list entry, while its typeface comes from the same
        // position in fonts.
        holder.tex_font.setText(arrayList.get(position).getFont());
        // Throws if position is 64 or higher-indexed than the last font, i.e. when the list has
        // more than 65 entries.
        holder.tex_font.setTypeface(fonts[position]);

        // Attached on every bind, replacing the previous listener, so a recycled holder always
        // reports its current position.
        holder.tex_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the bound position; the adapter is not notified, so rows are not
                // rebound and no visual selection state changes.
                currentStyle = fonts[position];
            }
        });
    }

    @Override
    public RecyclerViewHolderFont onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the returned view to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_style_set, viewGroup, false);

        return new RecyclerViewHolderFont(view);

    }
}
