/*
 * Holds shared resource ids, colour tables, log tags and static helpers for file lists, a pen
 * colour picker and storage checks. A colour pick runs from a button's view id through
 * getColorNumByControlID to a colour number, then back through getDrawableIdByColorNum to the
 * swatch drawable for the normal or selected state; both fall back to red for unknown input. The
 * file helpers take paths as strings: they check free external storage against a file's size, copy
 * a file, shorten a name for display and format a byte count. No state is kept between calls,
 * since every field is static final and every method is static.
 */
package com.Zaltero.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TabHost;

import com.Zaltero.Mobile.PDF.ZalteroApplication;
import com.rdweiba.main.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonStatic {

    public CommonStatic() {
    }

    /**
     * Drawable resource ids for list icons, such as folders, the parent-folder entry, unknown
     * files and entries with children.
     */
    public static final int DRAW_DIR_DEFAULT_ICON = R.drawable.folder_image;
    public static final int DRAW_PDF_DEFAULT_ICON = R.drawable.default_pdf_draw;
    public static final int DRAW_UNKONW = R.drawable.unknow_file;
    public static final int DRAW_FileScan_UPDIR_DEFAULT_ICON = R.drawable.upfolder_image;
    public static final int DRAW_OutLine_UPDIR_DEFAULT_ICON = R.drawable.outline_up;
    public static final int DRAW_HASCHILD = R.drawable.has_child;

    public static final int DRAW_FAVOR_IN = R.drawable.favor_in;
    public static final int DRAW_FAVOR_OUT = R.drawable.favor_out;

    /**
     * Normal-state swatch drawables. Each colour here also has a view id, a colour number and a
     * selected drawable in the next three groups, and the two switch methods map between those
     * groups; a new colour must be added to all four groups and to both switches.
     */
    public static final int DRAW_COLOR_Black = R.drawable.pencil_color_black;
    public static final int DRAW_COLOR_Blue = R.drawable.pencil_color_blue;
    public static final int DRAW_COLOR_BULENESS = R.drawable.pencil_color_blueness;
    public static final int DRAW_COLOR_GREEN = R.drawable.pencil_color_green;
    public static final int DRAW_COLOR_ORANGE = R.drawable.pencil_color_orange;
    public static final int DRAW_COLOR_YELLOW = R.drawable.pencil_color_yellow;
    public static final int DRAW_COLOR_Red = R.drawable.pencil_color_red;
    public static final int DRAW_COLOR_PURPLE = R.drawable.pencil_color_purple;
    public static final int DRAW_COLOR_PINK = R.drawable.pencil_color_pink;

    /**
     * View ids of the colour buttons, matched in getColorNumByControlID. Since they are case
     * labels, they must be compile-time constants and must differ from one another.
     */
    public static final int DRAW_COLOR_Black_Control = R.id.op_main_color_default_black;
    public static final int DRAW_COLOR_Blue_Control = R.id.op_main_color_default_blue;
    public static final int DRAW_COLOR_BULENESS_Control = R.id.op_main_color_default_blueness;
    public static final int DRAW_COLOR_GREEN_Control = R.id.op_main_color_default_green;
    public static final int DRAW_COLOR_ORANGE_Control = R.id.op_main_color_default_orange;
    public static final int DRAW_COLOR_YELLOW_Control = R.id.op_main_color_default_yellow;
    public static final int DRAW_COLOR_Red_Control = R.id.op_main_color_default_red;
    public static final int DRAW_COLOR_PURPLE_Control = R.id.op_main_color_default_purple;
    public static final int DRAW_COLOR_PINK_Control = R.id.op_main_color_default_pink;

    /**
     * Colour numbers that getColorNumByControlID returns and getDrawableIdByColorNum switches on.
     * A stored colour is only recognised if it equals one of these values exactly.
     */
    public static final int DRAW_COLOR_Black_NUM = -16777216;
    public static final int DRAW_COLOR_Blue_NUM = -16763905;
    public static final int DRAW_COLOR_BULENESS_NUM = -15930895;
    public static final int DRAW_COLOR_GREEN_NUM = -14620395;
    public static final int DRAW_COLOR_ORANGE_NUM = -105216;
    public static final int DRAW_COLOR_YELLOW_NUM = -71680;
    public static final int DRAW_COLOR_Red_NUM = -65536;
    public static final int DRAW_COLOR_PURPLE_NUM = -4652802;
    public static final int DRAW_COLOR_PINK_NUM = -130839;

    public static final int DRAW_COLOR_Black_Selected = R.drawable.pencil_color_black_selected;
    public static final int DRAW_COLOR_Blue_Selected = R.drawable.pencil_color_blue_selected;
    public static final int DRAW_COLOR_BULENESS_Selected = R.drawable.pencil_color_blueness_selected;
    public static final int DRAW_COLOR_GREEN_Selected = R.drawable.pencil_color_green_selected;
    public static final int DRAW_COLOR_ORANGE_Selected = R.drawable.pencil_color_orange_selected;
    public static final int DRAW_COLOR_YELLOW_Selected = R.drawable.pencil_color_yellow_selected;
    public static final int DRAW_COLOR_Red_Selected = R.drawable.pencil_color_red_selected;
    public static final int DRAW_COLOR_PURPLE_Selected = R.drawable.pencil_color_purple_selected;
    public static final int DRAW_COLOR_PINK_Selected = R.drawable.pencil_color_pink_selected;

    public static final int HISTORY_ITEM_LAYOUT = R.layout.hp_item_history;

    /**
     * The default triple points at red in all three forms. Both mapping methods fall back on it,
     * so changing the default means changing all three lines together.
     */
    public static final int DRAW_DEFAULT_COLOR = DRAW_COLOR_Red;
    public static final int DRAW_DEFAULT_COLOR_NUM = DRAW_COLOR_Red_NUM;
    public static final int DRAW_DEFAULT_COLOR_Selected = DRAW_COLOR_Red_Selected;

    public static final String ETC = "..."; // for cut the file name
    public static final int MAX_FILE_LONG = 20; // for cut filname

    public static final String DEFAULT_NAME = "unknown";
    public static final String UPFOLDER = "..";
    public static final int MAX_ITEM_NUM = 20;
    public static final String FILE_TYPE = ".pdf";



    /**
     * Maps a colour button's view id to its colour number, for example the red button's id to
     * DRAW_COLOR_Red_NUM.
     */
    public static int getColorNumByControlID( int id )
    {
        // Starting from the default means an unrecognised id returns the red number.
        int colorNum = DRAW_DEFAULT_COLOR_NUM;
        switch( id )
        {
        case DRAW_COLOR_Black_Control:
            colorNum = DRAW_COLOR_Black_NUM;
            break;
        case DRAW_COLOR_Blue_Control:
            colorNum = DRAW_COLOR_Blue_NUM;
            break;
        case DRAW_COLOR_BULENESS_Control:
            colorNum = DRAW_COLOR_BULENESS_NUM;
            break;
        case DRAW_COLOR_GREEN_Control:
            colorNum = DRAW_COLOR_GREEN_NUM;
            break;
        case DRAW_COLOR_ORANGE_Control:
            colorNum = DRAW_COLOR_ORANGE_NUM;
            break;
        case DRAW_COLOR_PINK_Control:
            colorNum = DRAW_COLOR_PINK_NUM;
            break;
        case DRAW_COLOR_PURPLE_Control:
            colorNum = DRAW_COLOR_PURPLE_NUM;
            break;
        case DRAW_COLOR_Red_Control:
            colorNum = DRAW_COLOR_Red_NUM;
            break;
        case DRAW_COLOR_YELLOW_Control:
            colorNum = DRAW_COLOR_YELLOW_NUM;
            break;
        default:
            ZalteroApplication.ef("CommonStatic getColorNumByControlID id is not idetifyed");
        }

        return colorNum;
    }

    /**
     * Maps a colour number to its swatch drawable, picking from the selected set or the normal set
     * by the flag. For example, DRAW_COLOR_Blue_NUM with selected true gives
     * DRAW_COLOR_Blue_Selected.
     */
    public static int getDrawableIdByColorNum( int num, boolean selected )
    {
        int drawable = DRAW_DEFAULT_COLOR;

        if ( selected )
        {
            switch( num )
            {
            case DRAW_COLOR_Black_NUM:
                drawable = DRAW_COLOR_Black_Selected;
                break;
            case DRAW_COLOR_Blue_NUM:
                drawable = DRAW_COLOR_Blue_Selected;
                break;
            case DRAW_COLOR_BULENESS_NUM:
                drawable = DRAW_COLOR_BULENESS_Selected;
                break;
            case DRAW_COLOR_GREEN_NUM:
                drawable = DRAW_COLOR_GREEN_Selected;
                break;
            case DRAW_COLOR_ORANGE_NUM:
                drawable = DRAW_COLOR_ORANGE_Selected;
                break;
            case DRAW_COLOR_PINK_NUM:
                drawable = DRAW_COLOR_PINK_Selected;
                break;
            case DRAW_COLOR_PURPLE_NUM:
                drawable = DRAW_COLOR_PURPLE_Selected;
                break;
            case DRAW_COLOR_Red_NUM:
                drawable = DRAW_COLOR_Red_Selected;
                break;
            case DRAW_COLOR_YELLOW_NUM:
                drawable = DRAW_COLOR_YELLOW_Selected;
                break;
            default:
                ZalteroApplication.ef("CommonStatic getDrawableIdByColorNum num is not idetifyed,selected =ture");
                // Unknown numbers get the selected form of the default, which keeps the picker's
                // highlighted look consistent.
                drawable = DRAW_DEFAULT_COLOR_Selected;
            }
        }
        else
        {
            switch( num )
            {
            case DRAW_COLOR_Black_NUM:
                drawable = DRAW_COLOR_Black ;
                break;
            case DRAW_COLOR_Blue_NUM:
                drawable = DRAW_COLOR_Blue;
                break;
            case DRAW_COLOR_BULENESS_NUM:
                drawable = DRAW_COLOR_BULENESS;
                break;
            case DRAW_COLOR_GREEN_NUM:
                drawable = DRAW_COLOR_GREEN;
                break;
            case DRAW_COLOR_ORANGE_NUM:
                drawable = DRAW_COLOR_ORANGE;
                break;
                  case DRAW_COLOR_PINK_NUM:
                drawable = DRAW_COLOR_PINK;
                break;
            case DRAW_COLOR_PURPLE_NUM:
                drawable = DRAW_COLOR_PURPLE;;
                break;
            case DRAW_COLOR_Red_NUM:
                drawable = DRAW_COLOR_Red;
                break;
            case DRAW_COLOR_YELLOW_NUM:
                drawable = DRAW_COLOR_YELLOW;
                break;
            default:
                ZalteroApplication.ef("CommonStatic getDrawableIdByColorNum num is not idetifyed,selected = false");
                // Unknown numbers get the normal default swatch.
                drawable = DRAW_DEFAULT_COLOR;
            }

        }


        return drawable;
    }



    /**
     * COMMON_TAG is the Log tag used by createTab, clearStringBuffer and CopyFile here.
     */
    public static final String COMMON_TAG = "COMMONIMPL";
    public static final String OUTLINEMANAGER_TAG = "OUTLINEMANAGER";
    public static final String CONFIGUREMANAGER_TAG = "CONFIGUREMANAGER";
    public static final String CONFIGURE_TAG = "CONFIGURE";

    public static final String BOOKMARK_TAG = "BOOKMARK";
    public static final String BOOKMARKMANAGER_TAG = "BOOKMARKMANAGER";

    public static final String HOBBYMANAGER_TAG = "HOBBYMANAGER";
    public static final String OPTION_MANAGER_TAG = "OPTIONMANAGER";
    public static final String FILESCANMANAGER_TAG = "FILESCANMANAGER";
    public static final String HISTORYMANAGER_TAG = "HISTORYMANAGER";

    public static final String HOMEPAGE_TAG = "HOMEPAGE";



    /**
     * Adds one tab per entry, using tabNames[i] as both tag and label, Drawables[i] as the icon
     * and ids[i] as the content view id. tabNames and ids must be non-empty and of equal length,
     * or the method logs and adds nothing. Drawables is not checked, so it needs at least
     * ids.length entries, and action must be non-null because its resources load the icons.
     */
    public static void createTab( TabHost mTabHost, String[] tabNames,
            int[] ids, Activity action, int[] Drawables )
    {
        Log.v( COMMON_TAG, "start createTab" );
        if ( mTabHost == null )
        {
            Log.e( COMMON_TAG, "createTab : tabHost is null" );
            return;
        }

        if ( tabNames == null || ids == null )
        {
            Log.e( COMMON_TAG, "createTab : tabNames and ids is null!" );
            return;
        }

        if ( tabNames.length == 0 || ids.length == 0 )
        {
            Log.e( COMMON_TAG, "createTab : tabNames and ids length is  0!" );
            return;
        }

        if ( tabNames.length != ids.length )
        {
            Log.e( COMMON_TAG,
                    "createTab : tabNames and ids length is difference" );
            return;
        }
        // Tabs are added in array order, so index 0 becomes the first tab.
        for ( int i = 0; i < ids.length; i++ )
        {
            mTabHost.addTab( mTabHost
                    .newTabSpec( tabNames[i] )
                    .setIndicator(
                            tabNames[i],
                            action.getResources().getDrawable( Drawables[i] ) )
                    .setContent( ids[i] ) );
        }
    }

    /**
     * Empties the buffer in place so the caller can reuse the same object. A null buffer is logged
     * and ignored.
     */
    public static void clearStringBuffer( StringBuffer sb )
    {
        if ( sb == null )
        {
            Log.e( COMMON_TAG, "CommonStatic.clearStringBuffer sb is null" );
            return;
        }
        // An already empty buffer needs no delete.
        if ( "".equals( sb.toString() ) )
        {
            return;
        }

        sb.delete( 0, sb.length() );
    }

    /**
     * Formats the int with two fixed decimals, for example 5 becomes "5.00" and 0 becomes "0.00".
     * The "0" before the point keeps a leading digit. DecimalFormat uses the default locale's
     * symbols, so the separator may not be a dot.
     */
    public static String intToFloatReturnStringByTwo( int in )
    {
        DecimalFormat df = new DecimalFormat( "#0.00" );
        return df.format( in );

    }

    /**
     * Returns true only when free external storage is strictly greater than the file's size times
     * the multiple. For example, a 1000-byte file with multiple 1.5 needs more than 1500 free
     * bytes. If storage is not mounted, the free size is 0, so the result is false.
     */
    public static boolean canSdcardSaveDocument( String filename,
            float fileSizeMultiple )
    {
        long availablesize = sdcardAvaiableSize();
        File f = new File( filename );
        // File.length() gives 0 for a file that does not exist. Then any free space above zero
        // passes.
        long filesize = f.length();

        // The long operands are widened to float here, so very large sizes are compared with float
        // precision.
        if ( availablesize <= (filesize * fileSizeMultiple) )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Gives the free bytes on external storage, or 0 when it is not mounted, so callers cannot
     * tell "unmounted" from "full".
     */
    public static long sdcardAvaiableSize()
    {
        long availablesize = 0;
        String state = Environment.getExternalStorageState();
        if ( Environment.MEDIA_MOUNTED.equals( state ) )
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs( sdcardDir.getPath() );
            // Holding the block size in a long before multiplying keeps blocksize *
            // availableblocks from overflowing int on large cards.
            long blocksize = sf.getBlockSize();
            long availableblocks = sf.getAvailableBlocks();
            availablesize = blocksize * availableblocks;

        }

        return availablesize;
    }

    /**
     * Copies old_path to new_path and returns a status code. It returns 0 when the paths are equal
     * (nothing is copied) or the copy succeeds, 1 when new_path already exists (nothing is
     * overwritten), and -1 when creating, copying or closing fails. The path comparison is on the
     * strings only.
     */
    public static int CopyFile(String old_path,String new_path)
    {
        Boolean b;
        if(old_path.equals(new_path))
        {
            return 0;
        }
        else
        {
            File f1 = new File(old_path);
            File f2 = new File(new_path);
            // Checking for an existing target first means an existing file at new_path is never
            // overwritten.
            b=f2.exists();
            if(!b)
            {
                InputStream in=null;
                OutputStream out=null;
                BufferedInputStream BI=null;
                BufferedOutputStream BO=null;
                try {
                    b=f2.createNewFile();
                    Log.v("-------------", "CopyFile.b createNewFile");
                }
                catch (IOException e0) {

                    Log.e( COMMON_TAG, "CopyFile.b createNewFile is failure");
                    return -1;
                }
                try {
                    in=new FileInputStream(f1);
                    out=new FileOutputStream(f2);
                    BI = new BufferedInputStream(in);
                    BO = new BufferedOutputStream(out);
                    int length=0;
                    byte []buff=new byte[8192];
                    // Copies in 8192-byte chunks until read returns -1 at end of file, writing
                    // only the length actually read each time.
                    while((length=in.read(buff))!=-1)
                    {
                        out.write(buff,0,length);

                    }

                }
                catch (Exception e) {

                    Log.e( COMMON_TAG, "CopyFile reading and writing is failure");
                    return -1;
                }
                finally{

                    // The close calls sit in finally so they run on both success and failure. A
                    // failed close returns -1, even after a complete copy, because a return in
                    // finally replaces the try's outcome.
                    try {
                        if(BO!=null)BO.close();
                        if(out != null) out.close();
                        if(BI!=null)BI.close();
                        if(in != null) in.close();

                    } catch (Exception e2) {

                        Log.e( COMMON_TAG, "CopyFile close is failure");
                        return -1;
                    }

                }
            }
            else
            {
                Log.e( COMMON_TAG, "CopyFile.b is exists");
                return 1;
            }



        }

       return 0;
    }

    /**
     * Builds the display name for a list entry. It removes all whitespace, keeps only the text
     * after the last "/", and if the result is longer than MAX_FILE_LONG it cuts it to that length
     * and appends ETC. For example, "/sdcard/My Book.pdf" becomes "MyBook.pdf", and a 25-character
     * name becomes its first 20 characters plus "...", 23 in all.
     */
    public static String cutFilenameToAdapter(String name)
    {
        // The \s* alternative already covers tab, CR and LF. replaceAll with "" removes every
        // whitespace run, including spaces inside the name.
        Pattern p=Pattern.compile("\\s*|\t|\r|\n");
        Matcher m=p.matcher(name);
        String temp=m.replaceAll("");

        int pos = temp.lastIndexOf( "/" );
        if ( pos >= 0 )
        {
            temp = temp.substring( pos + 1 );
        }

        if ( temp.length() > MAX_FILE_LONG )
        {
            temp = temp.substring( 0, MAX_FILE_LONG );
            temp += ETC;
        }

        return temp;
    }

    /**
     * Uses a 12-hour clock (hh) with an AM/PM marker (aa), so hours alone do not tell morning from
     * afternoon.
     */
    public static String getCurrentTimeString()
    {
        return DateFormat.format("yyyy/MM/dd hh:mm:ss aa",System.currentTimeMillis()).toString();
    }

    /**
     * Turns a file's byte count into a display string with at most two decimals and a unit. A
     * missing file returns "0" with no unit. Examples: 500 bytes gives "500 B", 1536 bytes gives
     * 1536/1024 = 1.5, rounded as round(150)/100, which is "1.5 KB", and 3145728 bytes gives "3.0
     * MB".
     */
    public static String GetFileSizeString(String fileFullPath)
    {
        String retStr = "0";
        float retFloat;
        File f = new File(fileFullPath);
        if(f.exists() == false) return retStr;

        long sizeFile = f.length();
        boolean KBFlag = false, MBFlag = false, GBFlag = false;
        if(sizeFile >= 1024L) { //Judge "KB" flag
            // Multiplying by 100, rounding and dividing by 100 keeps two decimals. Float.toString
            // then drops trailing zeros, so 2.50 shows as "2.5".
            retFloat = Math.round(sizeFile/1024.0f*100)/100.0f;
            KBFlag = true;
            retStr = Float.toString(retFloat);
        }
        // The checks run from smallest to largest unit, and each larger match clears the smaller
        // flags. Only the largest unit reached survives to pick the suffix.
        if(sizeFile >= 1024L*1024) { //Judge "MB" flag
            retFloat = Math.round(sizeFile/(1024*1024.0f)*100)/100.0f;
            MBFlag = true;
            KBFlag = false;
            retStr = Float.toString(retFloat);
        }
        if(sizeFile >= 1024L*1024*1024) { //Judge "GB" flag
            retFloat = Math.round(sizeFile/(1024*1024*1024.0f)*100)/100.0f;
            GBFlag = true;
            MBFlag = false;
            KBFlag = false;
            retStr = Float.toString(retFloat);
        }

        if     (KBFlag)
        {
            retStr += " KB";
        }
        else if(MBFlag)
        {
            retStr += " MB";
        }
        else if(GBFlag)
        {
            retStr += " GB";
        }
        else
        {
            // Below 1024 bytes no flag is set, so the raw count is shown instead of the default
            // "0".
            retStr = Long.toString(sizeFile);
            retStr += " B";
        }

        return retStr;
    }

    public static boolean isExistsByFilename(String filename)
    {
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Shows a warning that a file does not exist, with a single OK button that only closes the
     * dialog. The context supplies both the localized strings and the window for the dialog.
     */
    public static void alertDialogByFileNoFound( final Context context )
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder( context);
        alertDialog.setTitle( context.getString( R.string.com_warning ) )
                .setMessage(
                        context.getString( R.string.com_file_no_existence ) )
                .setNegativeButton(
                        context.getString( R.string.com_ok ),
                        new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick( DialogInterface dialog,
                                    int which )
                            {
                                // cancel() closes the dialog. No other action runs when OK is
                                // pressed.
                                dialog.cancel();

                            }
                        } );
        alertDialog.create().show();
    }
}
