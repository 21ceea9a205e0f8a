/*
 * Reads VIP products and accounts from the user cached in SHARED, and sends account and sync
 * changes to the server through LinkApi. The product helpers find a product by item id in the
 * stored user's product list. The account helpers search the stored user's three account lists in
 * a fixed order. Write paths such as updateSyncById change the server first; on a 200 reply they
 * patch the cached user, re-derive the sub account and notify SyncFragment. The readers
 * dereference SHARED.GET_MODEL_USER() directly, so they expect a user to be stored.
 */
package com.talvodor.inputmethod.db;

import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.LinkApi;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.Account;
import com.talvodor.inputmethod.entity.Product;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.wsync.BindFragment;
import com.talvodor.inputmethod.home.wsync.SyncFragment;
import com.talvodor.inputmethod.listener.CommonInterface;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 功能1: 与服务器服务连接
 */
public class LinkDAO {
    private static Class TAG = LinkDAO.class;

    /**
     * Shared no-op handler for requests whose reply is not used.
     */
    static AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {

        }

        @Override
        public void onSuccess(int code, Header[] headers, byte[] backs) {

        }
    };

    // 服务器记录设备无障碍配置
    public static void ckAccessibility(String type) {
        // An "Artificial" type is always sent. Any other type is sent at most once every 5 minutes
        // (300000 ms), and only when logged in with a cached sub account. The timestamp moves only
        // when a request goes out.
        if (type.equals("Artificial")) {
            LinkApi.ckAccessibility(type, mHandler);
        } else {
            if (System.currentTimeMillis() - Common.LAST_MULT_TOJAVA_LOGS > 5 * 60 * 1000) {
                if (InitDAO.isLogin() && SHARED.GET_SUB_ACCOUNT() != null) {
                    Common.LAST_MULT_TOJAVA_LOGS = System.currentTimeMillis();
                    LinkApi.ckAccessibility(type, mHandler);
                }
            }
        }
    }

    public static void updateAnti(int id, final int isanti) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                Result res = ApiCommon.getFromJson(backs);
                // A 200 reply is only logged; no cached state changes.
                if (res.getCode() == 200) {
                    GoLog.b(LinkDAO.TAG, "修改了防折叠状态为:" + isanti);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                GoLog.r(LinkDAO.TAG, "网络错误!updateAnti");
            }
        };
        LinkApi.updateAnti(id, isanti, mHandler);
    }

    public static long getProductExpMills(int itemid) {
        Product product = getProductByItem(itemid);
        // 0 when no valid product with this item id is stored; getProductSysMills below does the
        // same for systime.
        return product != null ? product.getExp_time() : 0;
    }

    public static long getProductSysMills(int itemid) {
        Product product = getProductByItem(itemid);
        return product != null ? product.getSystime() : 0;

    }

    /**
     * Reads the number field of the valid item-1 product, or 0 if there is none; useVipCount
     * returns the same value.
     */
    public static int getVipTatol() {
        Product product = getProductByItem(1);
        return product != null ? product.getNumber() : 0;

    }

    public static int updateVipPayPrice(int vipPrice, int month) {
        Product product = getProductByItem(1);
        if (product != null) {
            // Days in the chosen plan: 92 for 3 months, 183 for 6, 366 for 12, and 90 for any
            // other month value.
            int fday = 90;
            if (month == 3) {
                fday = 92;
            } else if (month == 6) {
                fday = 183;
            } else if (month == 12) {
                fday = 366;
            }
            // Prorates the price over the remaining days, truncated. For example, 920 for 3 months
            // is 10 per day, so 30 days left gives 300. With no valid item-1 product the result is
            // 1000.
            return (int) (vipPrice / (float) fday * getVipOverDay());
        }
        return 1000;
    }

    // 获取剩余天数
    public static int getVipOverDay() {
        Product product = getProductByItem(1);
        if (product != null) {
            // Whole days left, truncated toward zero: 36 hours left gives 1, and a product that
            // expired less than a day ago gives 0.
            return (int) ((product.getExp_time() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
        }
        // -1 when no valid item-1 product is stored.
        return -1;
    }

    public static void subAccountBind(Account entity, String nikename, String remarkname,
                                      int prodid, int isswitch, int id, String avatar, int sync, final CommonInterface callBack) {
        // A passed entity is sent as it is, and the other field arguments are then ignored.
        if (entity == null) {
            entity = new Account();

            entity.setNikename(nikename);
            entity.setRemarkname(remarkname);
            entity.setProdid(prodid);
            entity.setIsswitch(isswitch);
            entity.setId(id);
            entity.setAvatar(avatar);
            // Building a new entity requires a cached main account, whose id becomes the bind
            // target.
            entity.setBindaccountid(SHARED.GET_MAIN_ACCOUNT().getId());

            // New entities are built with atype 1 and this device's id.
            entity.setAtype(1);
            entity.setSync(sync);

            entity.setDevicedid(SHARED.GET_DEVICEID());
        }

        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                Result res = ApiCommon.getFromJson(backs);
                // The callback gets Success only for code 200 with a message. A parsed reply
                // without a message calls neither callback method.
                if (res != null && res.getMessage() != null) {
                    GoLog.s(LinkDAO.TAG, "code:" + res.getCode() + "msg:" + res.getMessage());
                    if (res.getCode() == 200) {
                        callBack.Success(res.getMessage());
                    } else {
                        callBack.Failure(res.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                // A network failure always ends in Failure with a fixed message.
                callBack.Failure("网络连接出错！");
            }
        };

        LinkApi.subAccountBind(entity, mHandler);
    }

    public static void editSubAccountAlias(String nikename, int id) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                Result res = ApiCommon.getFromJson(backs);
                // After a rename, the cache is refreshed through checkVersionUpdate, which reports
                // the outcome to BindFragment. The refresh is dropped if another check ran within
                // 1500 ms.
                if (res.getCode() == 200) {
                    InitDAO.checkVersionUpdate(BindFragment.class);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
            }
        };
        LinkApi.editSubAccountAlias(nikename, id, mHandler);
    }

    public static String getProductExpTime(int item) {
        Product product = getProductByItem(item);
        // Formatted by CommonUtil.getYearMD; an empty string when no valid product matches.
        return product != null ? CommonUtil.getYearMD(product.getExp_time()) : "";
    }

    public static String getVipLevelTitle(int item) {
        // Unlike getProductByItem, this scans every product, valid or not, and uses the first with
        // this item id. It returns text for an ordinary user, VIP member, trial VIP, trial expired
        // or VIP expired, where viplevel 2 marks a trial.
        List<Product> mList = SHARED.GET_MODEL_USER().getProductList();

        if (mList == null) {
            return "普通用户";
        }
        for (int i = 0; i < mList.size(); i++) {
            Product product = mList.get(i);
            if (product.getItemid() == item) {
                // Whether the product is active is judged against the product's systime, not the
                // device clock.
                if (product.getExp_time() > product.getSystime()) {
                    if (product.getViplevel() == 2) {
                        return "试用VIP";
                    } else {
                        return "VIP会员";
                    }
                } else {
                    if (product.getViplevel() == 2) {
                        return "试用过期";
                    } else {
                        return "VIP过期";
                    }
                }
            }
        }
        return "普通用户";
    }

    public static Product getProductByItem(int item) {
        List<Product> products = SHARED.GET_MODEL_USER().getProductList();
        if (products == null) {
            return null;
        }
        for (int i = 0; i < products.size(); i++) {
            // Takes the first product with this item id whose isvalid is 1; later duplicates are
            // never reached.
            if (products.get(i).getItemid() == item && products.get(i).getIsvalid() == 1) {
                return products.get(i);
            }
        }
        return null;
    }

    public static int useVipCount() {
        Product product = getProductByItem(1);
        return product != null ? product.getNumber() : 0;
    }

    /**
     * Like getVipLevelTitle, this ignores isvalid. It returns the product's viplevel while
     * exp_time is after systime, -2 for an expired trial (viplevel 2), -1 for another expired
     * level, and 0 when nothing matches. For example, an expired level-1 product gives -1.
     */
    public static int getVipLevel(int item) {
        List<Product> mList = SHARED.GET_MODEL_USER().getProductList();
        if (mList == null) {
            return 0;
        }

        for (int i = 0; i < mList.size(); i++) {
            Product product = mList.get(i);
            if (product.getItemid() == item) {
                if (product.getExp_time() > product.getSystime()) {
                    return product.getViplevel();
                } else {
                    if (product.getViplevel() == 2) {
                        return -2;
                    } else {
                        return -1;
                    }
                }
            }
        }
        return 0;
    }

    // Main account
    public static Account getMainAccount() {
        // Searches the yes list, then the 10 list, then the no list, each from the end. The result
        // is the last account with atype 1, ismainaccount 1 and isvaild 1 in the first list that
        // has one.
        List<Account> yesList = SHARED.GET_MODEL_USER().getAccountYesList();
        if (yesList != null) {
            for (int i = yesList.size() - 1; i >= 0; i--) {
                if (yesList.get(i).getAtype() == 1
                        && yesList.get(i).getIsmainaccount() == 1
                        && yesList.get(i).getIsvaild() == 1) {
                    return yesList.get(i);
                }
            }
        }

        List<Account> account10List = SHARED.GET_MODEL_USER().getAccount10List();
        for (int i = account10List.size() - 1; i >= 0; i--) {
            if (account10List.get(i).getAtype() == 1
                    && account10List.get(i).getIsmainaccount() == 1
                    && account10List.get(i).getIsvaild() == 1) {
                return account10List.get(i);
            }
        }

        List<Account> accountNoList = SHARED.GET_MODEL_USER().getAccountNoList();
        for (int i = accountNoList.size() - 1; i >= 0; i--) {
            if (accountNoList.get(i).getAtype() == 1
                    && accountNoList.get(i).getIsmainaccount() == 1
                    && accountNoList.get(i).getIsvaild() == 1) {
                return accountNoList.get(i);
            }
        }
        return null;
    }

    // 获取当前设备子账号
    public static Account getCurDerviceSubAccount(int accountType) {
        // Searches the same three lists in the same order but from the start. It takes the first
        // account whose device id equals this device's, whose atype matches accountType and whose
        // lastruntime is exactly 2.
        User user = SHARED.GET_MODEL_USER();

        List<Account> list = user.getAccountYesList();
        if (list != null) for (int i = 0; i < list.size(); i++) {
            Account accountEntity = list.get(i);
            if (accountEntity.getDevicedid().equals(SHARED.GET_DEVICEID())
                    && accountEntity.getAtype() == accountType
                    && accountEntity.getLastruntime() == 2L) {
                return accountEntity;
            }
        }

        // 10
        List<Account> list10 = user.getAccount10List();
        for (int i = 0; i < list10.size(); i++) {
            Account accountEntity = list10.get(i);
            if (accountEntity.getDevicedid().equals(SHARED.GET_DEVICEID())
                    && accountEntity.getAtype() == accountType
                    && accountEntity.getLastruntime() == 2L) {
                return accountEntity;
            }
        }

        List<Account> listNo = user.getAccountNoList();
        for (int i = 0; i < listNo.size(); i++) {
            Account accountEntity = listNo.get(i);
            if (accountEntity.getDevicedid().equals(SHARED.GET_DEVICEID())
                    && accountEntity.getAtype() == accountType
                    && accountEntity.getLastruntime() == 2L) {
                return accountEntity;
            }
        }
        return null;
    }

    // 同步按钮 开关
    public static void updateSyncById(final int id, final int sync) {
        AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] backs) {
                Result res = ApiCommon.getFromJson(backs);
                if (res.getCode() == 200) {
                    GoLog.b(LinkDAO.class, "修改了同步状态为:" + sync);
                    // The cache is only patched after the server accepts the change; SyncFragment
                    // then gets code 600.
                    modifySyncStatusById(id, sync);
                    MListener.getInstance().sendBroadcast(SyncFragment.class, 600, "");
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] backs, Throwable error) {
                GoLog.r(LinkDAO.class, "网络错误!updateSyncById");
            }
        };
        LinkApi.updateSyncById(id, sync, mHandler);
    }

    // 按钮 同步发生改变
    public static void modifySyncStatusById(int id, int sync) {
        User user = SHARED.GET_MODEL_USER();
        List<Account> yesList = user.getAccountYesList();
        // Every account in the yes list with this id gets the new sync value, not just the first.
        // Nothing happens when the yes list is null.
        if (yesList == null) {
            return;
        }

        for (int i = 0; i < yesList.size(); i++) {
            if (yesList.get(i).getId() == id) {
                Account entityNew = yesList.get(i);
                entityNew.setSync(sync);

                yesList.set(i, entityNew);
            }
        }

        user.setAccountYesList(yesList);

        // The list is stored on its own as well as inside the user.
        SHARED.PUT_LIST_ALL_ACCOUNT(yesList);
        // The user is stored before the sub account is re-derived, because getCurDerviceSubAccount
        // reads the stored user.
        SHARED.PUT_MODEL_USER(user);

        SHARED.PUT_SUB_ACCOUNT(getCurDerviceSubAccount(1));
    }
}
