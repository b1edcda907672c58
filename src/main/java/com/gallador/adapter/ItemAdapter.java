/*
 * Lists the quoted replies inside a floor, each row naming the quoted user and floor and showing
 * the reply text at a chosen size. The text is tidied, rendered as HTML and given a minimum line
 * count estimated from its length and the screen width. Later pages of replies are appended in
 * place.
 */
package com.gallador.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallador.Util.ScreenManager;
import com.gallador.model.bbsEntity.RepliesChildEntity;
import com.gallador.ms.R;

import java.util.ArrayList;
import java.util.List;

/** 楼层的回复适配器*/
public class ItemAdapter extends BaseAdapter {
	ArrayList<RepliesChildEntity> dataList;
	LayoutInflater mInflater;
	Context context;
	int ItemTextSize;

	public ItemAdapter(List<RepliesChildEntity> itemList, Context context,int ItemTextSize) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// The list passed in must be an ArrayList, or the cast throws. It is kept rather than
		// copied, so appends also change the caller's list.
		this.dataList = (ArrayList) itemList;
		this.ItemTextSize = ItemTextSize;

	}

	public void addToJokeAdapter(ArrayList<RepliesChildEntity> reit) {
		this.dataList.addAll(reit);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_listview, null);
		ViewHolder holder = new ViewHolder();
		
		holder.repliesNameTv = (TextView) view.findViewById(R.id.repliesNameTv);
		holder.repliesFloorTv = (TextView) view.findViewById(R.id.repliesFloorTv);
		holder.repliesContentTv = (TextView) view.findViewById(R.id.repliesContentTv);
		
		view.setTag(holder);
		
		holder.repliesContentTv.setTextSize(ItemTextSize);
		
		holder.repliesNameTv.setText("以下是引用" + dataList.get(position).getRepliesItemName() + "在"
				+ dataList.get(position).getRepliesItemFloor() + "楼的发言");

		// Removes <br/> tags and plain spaces, then adds a space after full-width punctuation, or
		// two after an opening parenthesis. The length used below is that of this cleaned string,
		// including any tags that remain.
		String itemTitle = dataList.get(position).getRepliesItemContent()
				.replace("<br/>", "")
				.replace(" ", "")
				.replace("，", "， ")
				.replace("。", "。 ")
				.replace("？", "？ ")
				.replace("“", "“ ")
				.replace("：", "： ")
				.replace("、", "、 ")
				.replace("）", "） ")
				.replace("（", "（  ")
				.replace("！", "！ ");
		
		// 屏幕的宽度
		int screenWidth = ScreenManager.GetScreenMetrics(context).widthPixels;
		
		// 屏幕密度
		float screenDesity = ScreenManager.GetScreenMetrics(context).density;
		// 一行显示的文字字数
		int num = (int) ((screenWidth / screenDesity - 20) / ItemTextSize);
		
		System.out.println("一行显示的字数:" + num);
		// 根据所需行数设置最小行数，行数越多追加的行越多
		// 所需求到的行数大于10，但小于30时就多加5
		if(itemTitle.length()/num<10){
			// Example: a screen 720 px wide at density 2 gives 360, minus 20 is 340, and at size
			// 17 that is 20 characters per line. A 250-character reply then gives 12 lines and a
			// minimum of 17. Ratios under 10 add 2, 10 to 29 add 5, 30 to 100 add 10, and over 100
			// add 20.
			holder.repliesContentTv.setMinLines(itemTitle.length()/num + 2);	
		}else if(itemTitle.length()/num>=10 && itemTitle.length()/num<30){
			holder.repliesContentTv.setMinLines(itemTitle.length()/num + 5);
		}else{
			if(itemTitle.length()/num>100){
				holder.repliesContentTv.setMinLines(itemTitle.length()/num + 20);
			}else{
				holder.repliesContentTv.setMinLines(itemTitle.length()/num + 10);
			}
			System.out.println("总共有多少行:"+(itemTitle.length()/num + 1));
		}
		holder.repliesContentTv.setText(Html.fromHtml(itemTitle));

		return view;
	}

	class ViewHolder {
		TextView repliesNameTv;
		TextView repliesFloorTv;
		TextView repliesContentTv;
	}
}
