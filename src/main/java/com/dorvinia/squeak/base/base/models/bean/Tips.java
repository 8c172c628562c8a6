/*
 * Stores seven language texts as separate string fields with plain getters and setters. Nothing
 * here chooses a language or falls back to another.
 */
package com.dorvinia.squeak.base.base.models.bean;

/**
 * A service notice in each app language, keyed by language code. Plain holder.
 */
public class Tips {
	/**
	 * Every field stays null until its setter runs, so a getter for a language that was never set
	 * returns null.
	 */
	private String ar;
	private String en;
	private String es;
	private String in;
	private String ja;
	private String pt;
	private String vi;

	public String getAr(){ return ar; }
	public String getEn(){ return en; }
	public String getEs(){ return es; }
	public String getIn(){ return in; }
	public String getJa(){ return ja; }
	public String getPt(){ return pt; }
	public String getVi(){ return vi; }
	public void setAr(String ar){ this.ar = ar; }
	public void setEn(String en){ this.en = en; }
	public void setEs(String es){ this.es = es; }
	public void setIn(String in){ this.in = in; }
	public void setJa(String ja){ this.ja = ja; }
	public void setPt(String pt){ this.pt = pt; }
	public void setVi(String vi){ this.vi = vi; }
}
