/*
 * Stateless static helpers used across the app: character-class tests, installed-package lookups,
 * text span styling, timestamp and string formatting, ListView height sizing, random numbers and
 * ids, weekday name mapping and the size of a cached update package. Each call builds its own
 * Pattern, SimpleDateFormat or Random, so calls share no state. Date formatting uses the default
 * locale and time zone.
 */
package com.talvodor.inputmethod.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.talvodor.inputmethod.MainApplication;
import com.talvodor.inputmethod.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static Class TAG = CommonUtil.class;


    /**
     * 检测该字符串是否包含英文字母
     * @param str
     * @return
     */
    public static boolean isENChar(String str){
        // find() succeeds on any ASCII letter anywhere in the string, so "123a" returns true.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(str);
        if (m.find()) {  // 英文
            return true;
        }
        return false;  // 非英文
    }
    /***
     * 检测该字符串是否包含中文
     * @param str
     * @return
     */
    public static boolean isChChar(String str){
        // The compiler turns these escapes into literal characters, while isContainChinese passes
        // them on to the regex engine; both match the same CJK ideograph range.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {  // 中文
            return true;
        }
        return false;  // 非中文
    }


    public static int ckMoreApp(String packageName,Context context){
        int size=0;
        // A null context gives 0. If listing packages throws, the exception is swallowed and the
        // count found so far is returned.
        if(context==null)return 0;
        try {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> appList = pManager.getInstalledPackages(0);
            for(PackageInfo info:appList){
                String pName=info.packageName;
                // Exact, case-sensitive match against each installed package name.
                if(packageName.equals(pName))size++;
            }
        } catch (Exception e) {
        }
        return size;
    }




    public static SpannableString getFormatItemColor(CharSequence string,int color,int dp,boolean underline){
        SpannableString s = new SpannableString(string);// 计算span的长度
        // color is a color resource id, resolved through the application context.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(com.talvodor.inputmethod.MainApplication.getContext(),color)), 0,string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Passing true makes dp a density-independent size rather than raw pixels.
        s.setSpan(new AbsoluteSizeSpan(dp, true), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if(underline)s.setSpan(new UnderlineSpan(), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

        public static SpannableString getFormatItemColor(CharSequence string,int color){
            SpannableString s = new SpannableString(string);// 计算span的长度
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(com.talvodor.inputmethod.MainApplication.getContext(),color)), 0,string.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置字体前景色
        return s;
    }

    //格式价格的样式
    public static SpannableString getFormatFontSize(String value){
        SpannableString s = new SpannableString(value);// 计算span的长度
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(com.talvodor.inputmethod.MainApplication.getContext(),R.color.qmui_config_color_red)), 0,value.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   //设置字体前景色
        // Every character but the last is 16dp and the last is 10dp, so in "9.9元" the digits are
        // large and the trailing unit small. An empty value throws, because the end index becomes
        // -1.
        s.setSpan(new AbsoluteSizeSpan(16, true), 0, value.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(10, true), value.length() - 1, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return s;
    }

    public static boolean hasPermission(final String permission) {
        final Context context =com.talvodor.inputmethod.MainApplication.getContext();
        // Checks the permission for the calling process or this app, through the application
        // context.
        if (context.checkCallingOrSelfPermission(permission)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
    public static String getFileSuffix(String filename){
        // 没有点号的文件名没有后缀
        return filename.lastIndexOf(".")<0?"":filename.substring(filename.lastIndexOf("."));
    }
    public  static boolean isNumeric(String str ) {
        // With matches() and *, the empty string also counts as numeric; signs and decimal points
        // do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ) {
            return false;
        }
        return true;
    }

    public static String getClassName(String className){
        int index=className.lastIndexOf(".");
        int length=className.length();
        // With no dot, lastIndexOf returns -1 and the whole name comes back; a.b.C gives C.
        return className.substring(index+1,length);
    }

    //字符串转时间
    public static Long string2Millis(String time, String format) {
        Long millis=null;//格式不符时返回null
        try {
            // A bad pattern or text that does not parse is caught here, leaving null.
            Date date= new SimpleDateFormat(format).parse(time);
            millis=date.getTime();
        } catch (Exception e) {
        }
        return millis;
    }


    /**
     * 首字母转小写
     * @param s
     * @return
     */
    public static String tranLowerCase(String s){
        char[] cs=s.toCharArray();
        String one=new String(cs,0, 1);
        // Only ASCII A to Z (65 to 90) is lowered. The string must be non-empty, because new
        // String(cs,0,1) throws on an empty array.
        if((int)cs[0]>=65&&(int)cs[0]<=90){
            s=s.replaceFirst(one, one.toLowerCase());
        }
        return s;
    }

    //设置图片的灰度,效果为黑白图片
    public static void setImageViewColorMatrix(QMUIRadiusImageView imageVIew, int saturation){
        ColorMatrix cm = new ColorMatrix();
        //0:图片黑白效果,100:图片原本效果
        cm.setSaturation(saturation);
        imageVIew.setColorFilter(new ColorMatrixColorFilter(cm));
    }


    //隐藏手机号码中码是4位****
    public static String getMobilexxx(String mobile){
        // Characters 3 to 6 become four asterisks, so 12345678901 becomes 123****8901. Input
        // shorter than 3 characters throws.
        return new StringBuilder(mobile).replace(3, 7, "****").toString();
    }


    public static String getYearMD(long millis){
        // Values below 100000000000 are multiplied by 1000 before formatting, so 1500000000 is
        // treated as 1500000000000. getPrintHour and getHourSoceds use the same rule.
        if(millis<Long.parseLong("100000000000")){
            millis=millis*1000;
        }
        Date date =new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * 计算子字符串出现的次数
     * @param str
     * @param findStr
     * @return int
     */
    public static int findCharCount(String str, String findStr) {
        int count = 0;
        if(TextUtils.isEmpty(str)||TextUtils.isEmpty(findStr))return count;
        int index = 0;
        // The search resumes after each match, so matches do not overlap: "aaaa" with "aa" gives
        // 2.
        while ((index = str.indexOf(findStr, index)) != -1) {
            index = index + findStr.length();
            count++;
        }
        return count;
    }


    /**
     * 动态设置listview的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count minus 1 of them are added; 3 rows of 40px with
        // a 2px divider give 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * 产生唯一的ID
     * @return
     */
    public static long getOnlyId(){
        // Six values from 0 to 998 are summed, giving 0 to 5988. The sum is appended as 1 to 4
        // decimal digits after the millisecond timestamp, so timestamp T and sum 1234 yield the
        // digits of T followed by 1234.
        int randomSum=(int)(Math.random()*999)+(int)(Math.random()*999)+(int)(Math.random()*999)
                +(int)(Math.random()*999)+(int)(Math.random()*999)+(int)(Math.random()*999);
        String onlyId=System.currentTimeMillis()+""+randomSum;
        return Long.parseLong(onlyId);
    }



    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()){
            return true;
        }
        return false;
    }

    public static String getPrintHour(long millis){
        if(millis<Long.parseLong("100000000000")){
            millis=millis*1000;
        }
        Date date =new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("dd日 HH:mm");
        return format.format(date);
    }

    public static String curText(String message,int len){
        if (message!=null && message.length()>len){
            // Cuts to len characters and adds two dots, so "abcdef" with len 3 gives "abc..". Null
            // and short strings are returned unchanged.
            message=message.substring(0,len)+"..";
        }
        return message;
    }


    public static String getHourSoceds(long millis){
        if(millis<Long.parseLong("100000000000")){
            millis=millis*1000;
        }
        Date date =new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    public static String setImagPath(String img,int i){
        String s=img==null?"":img;
        // Replaces every /_ with a slash, i and an underscore, so x/_a.jpg with i 2 gives
        // x/2_a.jpg. Null is treated as an empty string.
        return s.replace("/_", "/"+i+"_");
    }


    /**
     * 星期转成数字
     * @param week
     * @return
     */
    public static int getWeek(String week) {
        // 周一 through 周日 map to 0 through 6. Any other text also gives 0, the same as 周一, and a
        // null week throws.
        if (week.equals("周一")) {
            return 0;
        } else if (week.equals("周二")) {
            return 1;
        } else if (week.equals("周三")) {
            return 2;
        } else if (week.equals("周四")) {
            return 3;
        } else if (week.equals("周五")) {
            return 4;
        } else if (week.equals("周六")) {
            return 5;
        } else if (week.equals("周日")) {
            return 6;
        }
        return 0;
    }

    /**
     * 获取当前的年和月
     * @return
     */
    public static String getYearMon(){
        Calendar calendar=Calendar.getInstance();
        String y= ""+calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1. The month is not zero-padded, so March gives
        // the year followed by 3 and December the year followed by 12.
        String m= ""+(calendar.get(Calendar.MONTH)+1);
        return y+m;
    }

    /**
     * 随机生成数字
     * @param min
     * @param max
     * @return
     */
    public static int getRandom(int min,int max){
        Random random = new Random();
        // The bound max-min+1 makes both ends inclusive, so 1 and 6 give 1 to 6. A min above max
        // makes nextInt throw.
        return random.nextInt(max-min+1) + min;
    }


    /**
     * 获取APP更新包的大小
     * @param
     * @return
     */
    public static long getFileLength(){
        // Uses a fixed .apk suffix, so it finds the file AppUpdate downloads only when the update
        // URL ends in .apk. Returns 0 when no such file exists.
        String filename="bkime"+getYearMon()+".apk";
        /** 判断是否存在 */
        String path=Common.CACHE_STORAGE_DIR+"/"+filename;
        GoLog.s(TAG,"PATH:"+path);
        File fileExit=new File(path);
        if(fileExit.exists()){
            GoLog.s(TAG,"APK更新文件大小:"+fileExit.length());
            return fileExit.length();
        }
        return 0;
    }


    /**
     * 判断当前手机是是否安装APP
     * @return
     */
    public static boolean isInstallApp(String packageNames,Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null) {
            for(int i = 0; i < packages.size(); i++) {
                // Only the installed names are lowercased, so packageNames must already be
                // lowercase to match.
                String packageName = packages.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if(packageName.equals(packageNames)){
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;
    }


    public static String getWeekText(int week){
        // Inverse of getWeek for 0 to 6; any other number gives an empty string.
        if(week==0){
            return "周一";
        }else if(week==1){
            return "周二";
        }else if(week==2){
            return "周三";
        }else if(week==3){
            return "周四";
        }else if(week==4){
            return "周五";
        }else if(week==5){
            return "周六";
        }else if(week==6){
            return "周日";
        }
        return "";
    }


}
