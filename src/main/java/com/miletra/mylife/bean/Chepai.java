/*
 * Holds one vehicle's identifiers and its list of WZRecord entries, and derives totals from that
 * list: the entry count, summed money and summed score. Each total treats a null list as empty.
 */
package com.miletra.mylife.bean;

import java.util.ArrayList;
import java.util.List;

public class Chepai {
	private String id;
	private String hphm;
	private String classno;
	private String engineno;
	List<WZRecord> wzRecords = new ArrayList<WZRecord>();
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getClassno() {
		return classno;
	}
	public void setClassno(String classno) {
		this.classno = classno;
	}
	public String getEngineno() {
		return engineno;
	}
	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}
	public List<WZRecord> getWzRecords() {
		return wzRecords;
	}
	public void setWzRecords(List<WZRecord> wzRecords) {
		this.wzRecords = wzRecords;
	}
	
	public int getWZNums(){
		return wzRecords==null?0:wzRecords.size();
	}
	
	/**
	 * Money is summed as a float and formatted with two decimals in the default locale, so amounts
	 * of 50 and 100.5 give "150.50".
	 */
	public String getWZMoney(){
		float m = 0;
		if(wzRecords != null){
			for(WZRecord r : wzRecords){
				m += r.getMoney();
			}
		}
		return String.format("%.2f", m);
	}
	
	public int getWZScore(){
		int s = 0;
		if(wzRecords != null){
			for(WZRecord r : wzRecords){
				s += r.getScore();
			}
		}
		return s;
	}
	
	/**
	 * Builds five entries with ids "0" to "4", the index appended to a fixed hphm prefix, classno
	 * "1234", an empty engineno and the records from WZRecord.getBeansFrom("").
	 */
	public static List<Chepai> getBeansFrom(String json){
		Chepai c;
		List<Chepai> list = new ArrayList<Chepai>();
		for(int i =0 ;i < 5; i++){
			c = new Chepai();
			c.setId(""+i);
			c.setHphm("鲁G0000"+i);
			c.setClassno("1234");
			c.setEngineno("");
			c.setWzRecords(WZRecord.getBeansFrom(""));
			list.add(c);
		}
		return list;
	}
	
}
