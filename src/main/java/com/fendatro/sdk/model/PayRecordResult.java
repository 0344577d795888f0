/*
 * Holds an int total named allM, a date string and a list of records, each record made of four
 * Strings. toString renders the outer fields as text and leaves the records to the list's own
 * formatting.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class PayRecordResult extends BaseData{

	private int allM;
	private String date;
	private List<DataBean> data;

	public int getAllM() {
		return allM;
	}

	public List<DataBean> getData() {
		return data;
	}

	public String getDate() {
		return date;
	}

	public void setAllM(int allM) {
		this.allM = allM;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Prints data through List.toString, and DataBean has no toString of its own, so each entry
	 * shows as class name and hash code, for example [PayRecordResult$DataBean@1b6d3586]. A null
	 * list prints null, and a null date prints 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "PayRecordResult{" +
				"allM=" + allM +
				", data=" + data +
				", date='" + date + '\'' +
				'}';
	}

	public static class DataBean {

		private String prdN;
		private String oi;
		private String oiM;
		private String date;

		public String getDate() {
			return date;
		}

		public String getOi() {
			return oi;
		}

		public String getOiM() {
			return oiM;
		}

		public String getPrdN() {
			return prdN;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setOi(String oi) {
			this.oi = oi;
		}

		public void setOiM(String oiM) {
			this.oiM = oiM;
		}

		public void setPrdN(String prdN) {
			this.prdN = prdN;
		}
	}
}
