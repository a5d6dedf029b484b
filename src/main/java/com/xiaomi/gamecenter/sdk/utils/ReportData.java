/*
 * Static reporting front end over DataSDK. init builds the device and app header and starts
 * DataSDK. startEvent begins a new trace, a fresh pageQueue and a re-read header. The create*Data
 * overloads fill omitted fields with null and funnel into eight-argument variants. Those post
 * click, view, back or anti runnables to one background HandlerThread, so events are handled off
 * the caller's thread in posting order. header and pageQueue are assigned only by startEvent, so
 * initHeader needs a prior startEvent or it dereferences a null header.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceIds;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The log tag is also used as the name of the background thread.
     */
    final static String TAG = Logger.DEF_TAG + Base64DecryptUtils.decrypt(new byte[]{}, 100);
    private static String appId;
    private static String fuid;
    private static String gameVersion;
    private static String sdkJarVersion;
    /**
     * Defaults to 2 and is replaced only by startEvent(int). init and initHeader copy it into
     * their headers.
     */
    private static int sdkType = 2;
    /**
     * A single thread handles all posted reporting work, so runnables execute one at a time in the
     * order they were posted.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    /**
     * Replaced by a new empty queue on each startEvent, which drops pages left from the previous
     * trace.
     */
    static ConcurrentLinkedQueue<PageBean> pageQueue;
    static EventBean lastEvent;
    static PageBean lastPage;
    static PageBean currentPage;
    static HBean header;

    private static Handler mHandler;

    static {
        // The thread is started before getLooper is read, because HandlerThread.getLooper returns
        // null for a thread that is not alive. The handler therefore exists as soon as the class
        // loads.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());

    }

    /**
     * Refreshes the per-event fields of the shared header: local time now, network from DeviceIds,
     * the fuid string and the current sdkType.
     */
    static void initHeader() {
        // Each method in this class begins with this guard: if the patch redirect reports the call
        // as handled, the body is skipped and nothing is posted.
        if(PatchProxy.proxy(new Object[0], null, ReportData.changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported){
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceIds.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    /**
     * Stored as a decimal string, so 123456789 becomes "123456789". In this class it is read only
     * by initHeader.
     */
    public static void setFuid(long fuid) {
        if(PatchProxy.proxy(new Object[]{new Long(fuid)}, null, ReportData.changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported){
            return;
        }
        ReportData.fuid = fuid + "";
    }

    /**
     * Builds the header bean from device, locale, ROM and version data and hands it to DataSDK.
     * Any Throwable while filling the bean is printed and swallowed.
     */
    public static void init(Application context, String appId, final String sdkJarVersionName, String gameVersion, final String clientVersion) {
        if(PatchProxy.proxy(new Object[]{context, appId, sdkJarVersionName, gameVersion, clientVersion}, null, ReportData.changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        HBean bean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugMode());
            DataSDK.initHeader(new HeaderProvider());

            bean.setSdkType(sdkType);
            bean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM enum name. A separator and the base version are appended
            // only when getBaseVersion is non-negative, then a separator and the version only when
            // getVersion is non-null. For example, a base version of -1 and a null version give
            // just the name.
            bean.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : HexDecryptUtils.decrypt(new byte[]{ 23 }, 107) + rom.getBaseVersion())
                    + (rom.getVersion() != null ? Base64DecryptUtils.decrypt(new byte[]{}, 95) + rom.getVersion() : ""));
            Locale locale = context.getResources().getConfiguration().locale;
            bean.setLang(locale.getLanguage());
            bean.setRegion(locale.getCountry());
            // Short standard-time name of the device's default zone, because daylight is passed as
            // false.
            bean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            bean.setImeiMd5(DeviceIds.imeiMd5);
            bean.setImeiSha1(DeviceIds.imeiSha1);
            bean.setImeiSha2(DeviceIds.imeiSha2);
            bean.setUa(DeviceIds.ua);
            bean.setOaid(DeviceIds.oaid);
            bean.setDevAppId(appId);
            bean.setSdkJarVersion(sdkJarVersionName);
            bean.setSdkServiceVersion(gameVersion);
            bean.setClientVersion(clientVersion);
            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 197) + context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // initDataSDK runs in finally, so DataSDK is started even when building the bean
            // failed part-way, with whatever fields were set. Its own exceptions are printed, not
            // rethrown.
            try {
                DataSDK.initDataSDK(context, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Begins a new trace: DataSDK issues a new trace id, pageQueue becomes empty, and header is
     * re-read from DataSDK. sdkType is overwritten, which changes what every later initHeader
     * writes.
     */
    public static void startEvent(int sdkType) {
        if(PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, ReportData.changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        DataSDK.updataTraceId();
        pageQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        ReportData.sdkType = sdkType;
    }

    /**
     * Same as startEvent(int), but keeps the current sdkType.
     */
    public static void startEvent() {
        if(PatchProxy.proxy(new Object[0], null, ReportData.changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported){
            return;
        }
        DataSDK.updataTraceId();
        pageQueue = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    /**
     * The short click overloads pass null for each omitted field and all end in the eight-argument
     * createClickData. This one leaves eventName null.
     */
    public static void createClickData(String pageName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventId}, null, ReportData.changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName, null, eventId, null, null, null, null);
    }

    public static void createClickData(String pageName, String eventName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId}, null, ReportData.changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName, eventName, eventId, null, null, null, null);
    }

    public static void createClickData(String pageName, String eventName, String eventId, String elementName) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName}, null, ReportData.changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName, eventName, eventId, elementName, null, null, null);
    }

    /**
     * Forwards exactly as createClickData(pageName, eventName, eventId) does; only the name
     * differs.
     */
    public static void createNoticeClickData(String pageName, String eventName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId}, null, ReportData.changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName, eventName, eventId, null, null, null, null);
    }

    /**
     * The only short click overload that carries an item list. Every element field is null.
     */
    public static void createClickData(String pageName, String eventId, List<ItemBean> itemList) {
        if(PatchProxy.proxy(new Object[]{pageName, eventId, itemList}, null, ReportData.changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName, null, eventId, null, null, null, null,itemList);
    }
    public static void createClickData(String pageName, String eventName, String eventId, String elementName,
                                       String elementType, String elementId, String elementContent) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName, elementType, elementId, elementContent}, null, ReportData.changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createClickData(pageName,eventName, eventId, elementName, elementType, elementId, elementContent, null);
    }
    /**
     * The only click variant that posts. It returns at once, and the ClickDataRunnable runs later
     * on the report thread, after any earlier posted events.
     */
    public static void createClickData(String pageName, String eventName, String eventId, String elementName, String elementType,
                                       String elementId, String elementContent, List<ItemBean> itemList) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList}, null, ReportData.changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported){
            return;
        }
        mHandler.post(new ClickDataRunnable(pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList));
    }

    /**
     * The view overloads mirror the click ones, padding omitted fields with null. This one sends
     * only the page name.
     */
    public static void createViewData(String pageName) {
        if(PatchProxy.proxy(new Object[]{pageName}, null, ReportData.changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, null, null, null, null, null, null);
    }

    public static void createViewData(String pageName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventId}, null, ReportData.changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, null, eventId, null, null, null, null);
    }

    public static void createViewData(String pageName, String eventName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId}, null, ReportData.changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, eventName, eventId, null, null, null, null);
    }

    public static void createViewData(String pageName, String eventName, String eventId, String elementName) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName}, null, ReportData.changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, eventName, eventId, elementName, null, null, null);
    }

    public static void createViewData(String pageName, List<ItemBean> itemList) {
        if(PatchProxy.proxy(new Object[]{pageName, itemList}, null, ReportData.changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, null, null, null, null, null, null, itemList);
    }

    /**
     * Argument order differs from the other overloads. elementContent is the third parameter but
     * is forwarded as the seventh argument, and eventId, the fourth parameter, is forwarded as the
     * third.
     */
    public static void createNoticeViewData(String pageName, String eventName, String elementContent, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, elementContent, eventId}, null, ReportData.changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName, eventName, eventId, null, null, null, elementContent);
    }
    /**
     * This variant and the eight-argument one are static synchronized, so they hold the ReportData
     * class lock. The lock covers only the post, because the runnable executes later on the report
     * thread.
     */
    public static synchronized void createViewData(String pageName, String eventName, String eventId, String elementName,
                                       String elementType, String elementId, String elementContent) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName, elementType, elementId, elementContent}, null, ReportData.changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createViewData(pageName,eventName, eventId, elementName, elementType, elementId, elementContent, null);
    }

    public static synchronized void createViewData(String pageName, String eventName, String eventId, String elementName, String elementType,
                                       String elementId, String elementContent, List<ItemBean> itemList) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList}, null, ReportData.changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported){
            return;
        }
        // Posts the view record, so it is queued behind any click, back or anti work already
        // posted.
        mHandler.post(new ViewDataRunnable(pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList));
    }

    /**
     * The back overloads follow the same null padding and end in the eight-argument
     * createBackData.
     */
    public static void createBackData(String pageName) {
        if(PatchProxy.proxy(new Object[]{pageName}, null, ReportData.changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        createBackData(pageName, null, null, null, null, null,null);
    }

    public static void createBackData(String pageName,String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventId}, null, ReportData.changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createBackData(pageName, null, eventId, null, null, null,null);
    }

    /**
     * Forwards pageName, eventName and eventId with every element field null, the same as the
     * seven-argument createBackData with nulls.
     */
    public static void createNoticeBackData(String pageName, String eventName, String eventId) {
        if(PatchProxy.proxy(new Object[]{pageName, eventName, eventId}, null, ReportData.changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        createBackData(pageName, eventName, eventId, null, null, null,null);
    }

    public static void createBackData(String pageName, String eventName, String eventId, String elementName,
                                      String elementType, String elementId, String elementContent) {
        if(PatchProxy.proxy(new Object[]{pageName,eventName,eventId ,elementName,elementType,elementId,elementContent} , null, ReportData.changeQuickRedirect, true, 1723, new Class[]{String.class,String.class,String.class,String.class,String.class,String.class,String.class}, Void.TYPE).isSupported){
            return;
        }
        createBackData(pageName,eventName,eventId ,elementName,elementType,elementId,elementContent,null);
    }
    public static void createBackData(String pageName, String eventName, String eventId, String elementName,
                                      String elementType, String elementId, String elementContent,List<ItemBean> itemList) {
        if(PatchProxy.proxy(new Object[]{pageName,eventName,eventId ,elementName,elementType,elementId,elementContent,itemList} , null, ReportData.changeQuickRedirect, true, 1724, new Class[]{String.class,String.class,String.class,String.class,String.class,String.class,String.class,List.class}, Void.TYPE).isSupported){
            return;
        }
        // Posts the back record to the same report thread, so it is handled in order with the view
        // and click records.
        mHandler.post(new BackDataRunnable(pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList));
    }
    /**
     * Takes the same class lock as the synchronized createViewData variants, around both the guard
     * and the post. losingTime is boxed only for the guard and is passed to the runnable ahead of
     * pageName and eventName.
     */
    public static void createAntiData(String pageName, String eventName, long losingTime) {
        synchronized(ReportData.class){
            if(PatchProxy.proxy(new Object[]{pageName,eventName,new Long(losingTime)} , null, ReportData.changeQuickRedirect, true, 1739, new Class[]{String.class,String.class,Long.TYPE}, Void.TYPE).isSupported){
                return;
            }
            mHandler.post(new AntiDataRunnable(losingTime,pageName,eventName));
        }
    }
}
