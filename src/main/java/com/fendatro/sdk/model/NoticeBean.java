/*
 * Holds a count and a list of notice entries, each entry a plain holder of an id, a title, a URL,
 * a date string and an int read field. Getters return exactly the reference or value the setters
 * stored, with no checks and no copying.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class NoticeBean extends BaseData{

	/**
	 * Set on its own through setNums, so nothing keeps it equal to data.size(); data stays null
	 * until setData is called.
	 */
	private int nums;
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public int getNums() {
		return nums;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public static class DataBean {

		private String notice_id;
		private String Title;
		private String URL;
		private String tdate;
		private int read;

		public String getNotice_id() {
			return notice_id;
		}

		public int getRead() {
			return read;
		}

		public String getTdate() {
			return tdate;
		}
		
		public String getTitle() {
			return Title;
		}
		
		public String getURL() {
			return URL;
		}

		public void setNotice_id(String notice_id) {
			this.notice_id = notice_id;
		}

		public void setRead(int read) {
			this.read = read;
		}

		/**
		 * Stores the argument in tdate; the parameter is called date, but there is no separate
		 * date field.
		 */
		public void setTdate(String date) {
			this.tdate = date;
		}

		public void setTitle(String title) {
			this.Title = title;
		}
		
		public void setURL(String url) {
			this.URL = url;
		}
	}
}
