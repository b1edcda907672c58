/*
 * Loads pages of humor items and single items from a JSON endpoint, decodes the replies as GB2312
 * and parses them with PengfuJsonparser. The raw JSON is saved through the OffLine singleton,
 * keyed by the full request URL. Fetch methods download and save: list pages only for page numbers
 * below 2, item content every time. The cache methods read the saved copy when the SD card is
 * present and a file exists for that URL, and otherwise fetch. The same URL must therefore be
 * built when saving and when reading. getDing and getCai send a vote and judge success by whether
 * the reply contains "ok".
 */
package com.gallador.business;

import android.content.Context;

import com.gallador.Util.OffLine;
import com.gallador.control.PengfuController;
import com.gallador.data.json.PengfuJsonparser;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.humorEntity.HumorList;
import com.gallador.net.MyHttpTool;
import com.gallador.net.ServerContent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class PengfuBusiness {
	Context context;

	PengfuController con;

	MyHttpTool netTool;

	public PengfuBusiness(Context con, PengfuController controller) {
		this.context = con;
		this.con = controller;
		netTool = new MyHttpTool();
	}

	public PengfuBusiness(Context con) {
		this.context = con;
		netTool = new MyHttpTool();
	}

	/**
	 * Any exception sets result "false", so a failed download is reported instead of thrown.
	 */
	public ResultWithMessage getPengfuListData(HumorList mList) {
		ResultWithMessage result = new ResultWithMessage();
		String url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=201&pageindex="
				+ mList.getCurrentPage();
		try {
			InputStream in = netTool.getGB2312(url);

			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					Charset.forName("GB2312")));
			// Lines are joined with no separator, so line breaks in the reply are dropped before
			// parsing.
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String resultString = sb.toString();

			// only the first page is kept for offline use
			if (mList.getCurrentPage() < 2) {
				// The URL, which includes the page index, is the key that getListFileIsExist and
				// getListOffLine later look up.
				OffLine.getInstance(context).setListOffLineSave(url,
						resultString);
			}

			in.close();
			PengfuJsonparser parser = new PengfuJsonparser();
			// The parser fills mList from the JSON and returns the outcome.
			result = parser.parserPengfuListJson(mList, resultString);
		} catch (Exception e) {
			result.setResult("false");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads from the cache first, but only for pages below 2 and only when the SD card is present.
	 * Page 1 with a saved file is parsed from disk without any network call. Page 3 is always
	 * fetched and never saved.
	 */
	public ResultWithMessage getPengfuListCacheData(HumorList mList) {
		ResultWithMessage result = new ResultWithMessage();
		String url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=201&pageindex="
				+ mList.getCurrentPage();
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& mList.getCurrentPage() < 2) {
			if (OffLine.getInstance(context).getListFileIsExist(url)) {

				String resultString = OffLine.getInstance(context)
						.getListOffLine(url);
				InputStream in = null;
				// The parser is given resultString itself. This stream only decides whether
				// parsing happens, so if GB2312 encoding fails, result stays a fresh
				// ResultWithMessage.
				try {
					in = new ByteArrayInputStream(resultString
							.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				if (in != null) {
					PengfuJsonparser parser = new PengfuJsonparser();
					result = parser.parserPengfuListJson(mList, resultString);
				}

			} else {
				// No saved file for this URL: fetch it and save it, the same way getPengfuListData
				// does.
				try {
					InputStream in = netTool.getGB2312(url);

					BufferedReader br = new BufferedReader(
							new InputStreamReader(in, Charset
									.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String resultString = sb.toString();

					if (mList.getCurrentPage() < 2) {
						OffLine.getInstance(context).setListOffLineSave(url,
								resultString);
					}

					in.close();
					PengfuJsonparser parser = new PengfuJsonparser();
					result = parser.parserPengfuListJson(mList, resultString);
				} catch (Exception e) {
					result.setResult("false");
					e.printStackTrace();
				}
			}
		} else {
			// No SD card, or page 2 or later: fetch only, with no save.
			try {
				InputStream in = netTool.getGB2312(url);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, Charset.forName("GB2312")));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String resultString = sb.toString();

				in.close();
				PengfuJsonparser parser = new PengfuJsonparser();
				result = parser.parserPengfuListJson(mList, resultString);
			} catch (Exception e) {
				result.setResult("false");
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Saves every item's content, whatever it is, under a URL that contains the humor id.
	 */
	public ResultWithMessage getPengfuContentData(HumorItem mHumor) {
		ResultWithMessage result = new ResultWithMessage();
		String url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=202&humorid="
				+ mHumor.getHumorID();

		try {
			InputStream in = netTool.getGB2312(url);
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					Charset.forName("GB2312")));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String resultString = sb.toString();

			OffLine.getInstance(context).setContentOffLineSave(url, resultString);

			in.close();
			PengfuJsonparser parser = new PengfuJsonparser();
			result = parser.parserPengfuContentJson(mHumor, resultString);
		} catch (Exception e) {
			result.setResult("false");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same cache-first pattern as getPengfuListCacheData, but with no page condition, because each
	 * item has its own URL.
	 */
	public ResultWithMessage getPengfuContentCatchData(HumorItem mHumor) {
		ResultWithMessage result = new ResultWithMessage();
		String url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=202&humorid="
				+ mHumor.getHumorID();
		if (OffLine.getInstance(context).getSdCardIsExist()) {

			if (OffLine.getInstance(context).getContentFileIsExist(url)) {
				String resultString = OffLine.getInstance(context)
						.getContentOffLine(url);
				InputStream in = null;
				try {
					in = new ByteArrayInputStream(resultString
							.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				// As with the list cache, parsing uses resultString, and the stream only gates it.
				if (in != null) {
					PengfuJsonparser parser = new PengfuJsonparser();
					result = parser.parserPengfuContentJson(mHumor,
							resultString);

				}
			} else {
				try {
					InputStream in = netTool.getGB2312(url);

					BufferedReader br = new BufferedReader(
							new InputStreamReader(in, Charset
									.forName("GB2312")));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String resultString = sb.toString();

					OffLine.getInstance(context).setContentOffLineSave(url,
							resultString);

					in.close();
					PengfuJsonparser parser = new PengfuJsonparser();
					result = parser.parserPengfuContentJson(mHumor,
							resultString);
				} catch (Exception e) {
					result.setResult("false");
					e.printStackTrace();
				}
			}
		} else {

			// No SD card: fetch without saving.
			try {
				InputStream in = netTool.getGB2312(url);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, Charset.forName("GB2312")));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String resultString = sb.toString();

				in.close();
				PengfuJsonparser parser = new PengfuJsonparser();
				result = parser.parserPengfuContentJson(mHumor, resultString);
			} catch (Exception e) {
				result.setResult("false");
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Sends an upvote as a visitor, with userId fixed at "0" and username ServerContent.VISTOR;
	 * the id is appended as given. Any reply that contains "ok" counts as success. A null reply
	 * throws inside the try block, so it is reported as no data.
	 */
	public ResultWithMessage getDing(String id) {
		ResultWithMessage result = new ResultWithMessage();
		String params = "IsSupport=" + "true" + "&userId=" + "0"
				+ "&username=" + ServerContent.VISTOR + "&humorId="
				+ id;
		String Url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=7&" + params;
		try {
			String r = netTool.getString(Url, "GB2312");
			if (r.contains("ok")) {

				result.setResult("true");
				result.setMessage("顶贴成功");

			} else {
				result.setResult("false");
				result.setMessage("顶贴失败");
			}
		} catch (Exception e) {
			result.setResult("false");
			result.setMessage("没有取到数据");
		}
		return result;
	}

	/**
	 * Same request as getDing but with IsSupport=false, which records a downvote.
	 */
	public ResultWithMessage getCai(String id) {
		ResultWithMessage result = new ResultWithMessage();
		String params = "IsSupport=" + "false" + "&userId=" + "0"
				+ "&username=" + ServerContent.VISTOR + "&humorId="
				+ id;
		String Url = "http://humor.app.example/mobileclient.ashx?client=android&version=1.0&key=7&" + params;
		try {
			String r = netTool.getString(Url, "GB2312");
			if (r.contains("ok")) {
				result.setResult("true");
				result.setMessage("踩成功");

			} else {
				result.setResult("false");
				result.setMessage("踩失败");
			}
		} catch (Exception e) {
			result.setResult("false");
			result.setMessage("没有取到数据");
		}
		return result;
	}
}
