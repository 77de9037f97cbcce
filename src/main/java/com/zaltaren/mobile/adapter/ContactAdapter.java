/*
 * Binds a list of contacts to a list view and implements SectionIndexer so an index bar or fast
 * scroller can jump by first character. The constructor replaces a null list with an empty one and
 * sorts the list using the Contact's own ordering, and rearrangement sorts the datas field again.
 * The four-argument convert shows a letter header and divider on a row whose first character
 * differs from the row above, and always on the first row. Section values are the first characters
 * themselves, so getPositionForSection finds a row by scanning from the top.
 */
package com.zaltaren.mobile.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.Contact;

import java.util.ArrayList;
import java.util.Collections;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 联系人适配器
 */
public class ContactAdapter extends KJAdapter<Contact> implements
		SectionIndexer {

	private ArrayList<Contact> datas;

	private String fristName = "ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";

	/**
	 * The sort here works on the caller's list object when one is given, so the caller sees its
	 * list reordered.
	 */
	public ContactAdapter(AbsListView view,ArrayList<Contact> datas) {
		super(view,datas, R.layout.item_list_contact);
		this.datas = datas;
		if(this.datas==null){
			this.datas = new ArrayList<Contact>();
		}
		// 根据a-z进行排序源数据
		Collections.sort(this.datas);
	}

 
	@Override
	public void convert(AdapterHolder helper, Contact item, boolean isScrolling) {
		

	} 


	@Override
	public void convert(AdapterHolder helper, Contact item, boolean isScrolling,int position) {
		helper.setText(R.id.contact_title, item.getName());
		TextView catalog = helper.getView(R.id.contact_catalog);
		TextView line = helper.getView(R.id.contact_line);
		// The first row has no row above it, so it always shows a header; both branches show the
		// row's own first character.
		if (position == 0) {
			if(String.valueOf(getItem(position).getFirstChar()).equals("A")){
				catalog.setVisibility(View.VISIBLE);
				catalog.setText("A");
				line.setVisibility(View.VISIBLE);
			}else{ 
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(""+item.getFirstChar());
				line.setVisibility(View.VISIBLE);
			}
		} else {
			Contact mContact = getItem(position - 1);

			// 首字母与上一项不同时显示分类标题
			if (item.getFirstChar() != mContact.getFirstChar()) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(""+item.getFirstChar());
				line.setVisibility(View.VISIBLE);
			} else {
				catalog.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}	
			
		}
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The char is widened to int, so for a row starting with 'B' the section is 66.
		return getItem(position).getFirstChar();
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first match, so with sorted data this is the top of that
		// letter's block; -1 when no row starts with that character, including an empty list.
		for (int i = 0; i < getCount(); i++) {
			Contact contact = getItem(i);

			int ch = contact.getFirstChar();

			if (ch == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 排序
	 */
	@SuppressWarnings("unchecked")
	public void rearrangement() {
		Collections.sort(datas);

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	 
  
}
