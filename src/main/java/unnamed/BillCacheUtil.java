/*
 * Clears the refresh-bill state in a cached bill list kept in the user file "cache_bill_list".
 * Each method reads and parses that file, clears either the email-login cards or a single bank
 * card by id, then hands the re-serialized JSON to ThreadHelper to save under the same name.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;

public class BillCacheUtil {

	/**
	 * 清除邮箱登录类银行卡卡的刷新账单缓存
	 */
	public static void clearEmailRefreshCache(Context context){
		CacheDetailBillList cache = null;
		try{
			String fileContent = EncodedFileStore.readUserFile(context, "cache_bill_list");
			JsonParser objectMapper = new JsonParser();
			cache = objectMapper.fromJson(fileContent, CacheDetailBillList.class);
		} catch (RuntimeException e){
			cache = new CacheDetailBillList();
		}
		// Skips clearing and saving when parsing produced null.
		if(cache != null){
			cache.clearEmailCardRefresh();
			ThreadHelper.startSaveFile(new JsonParser().toJson(cache), "cache_bill_list");
		}
	}
	
	/**
	 * 清除独立登录类银行卡的刷新账单缓存
	 */
	public static void clearBankCardRefreshCache(Context context,Long accoutId){
		CacheDetailBillList cache = null;
		try{
			String fileContent = EncodedFileStore.readUserFile(context, "cache_bill_list");
			JsonParser objectMapper = new JsonParser();
			cache = objectMapper.fromJson(fileContent, CacheDetailBillList.class);
		} catch (RuntimeException e){
			cache = new CacheDetailBillList();
		}
		if(cache != null){
			cache.clearOneBankCardRefresh(accoutId);
			ThreadHelper.startSaveFile(new JsonParser().toJson(cache), "cache_bill_list");
		}
	}
}
