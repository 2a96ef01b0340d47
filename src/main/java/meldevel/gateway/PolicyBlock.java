/*
 * Parses a separator-delimited list of conditions such as ">=10;<=20" into PolicyItem entries and
 * tests a value against them with inRange. Each entry's leading sign selects an operation code,
 * which indexes either the numeric or the text comparator table. parse decides once for the whole
 * block which table applies and stores that choice in opType. Each constructor and setDefine runs
 * parse, which rebuilds the items list that inRange reads.
 */
package meldevel.gateway;

import java.util.List;
import java.util.Vector;

public class PolicyBlock {
	// index into the comparator tables for each sign in OPERATOR_SIGN
	private static final int[] OPERATOR_CODE = {
		1, 3, 5, 6, 0, 2, 4
	};
	/**
	 * Two-character signs come before ">" and "<" because parse takes the first sign an entry
	 * starts with; in another order ">=5" would read as ">" with value "=5".
	 */
	private static final String[] OPERATOR_SIGN = {
		">=","<=","#>","<#",">","<","="
	};
	
	/**
	 * Indexed by operation code: 0 greater, 1 greater or equal, 2 less, 3 less or equal, 4 equal,
	 * 5 starts with, 6 ends with, each testing the checked value against the item value. Codes 0
	 * to 4 ignore case but 5 and 6 do not, and order is by character, so "9" counts as greater
	 * than "10".
	 */
	private static final Comparator[] TEXT_OPERATOR_IMPL = {
		new Comparator(){
			public boolean comparator(String a, String b){
				return a.compareToIgnoreCase(b) > 0;
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.compareToIgnoreCase(b) >= 0;
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.compareToIgnoreCase(b) < 0;
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.compareToIgnoreCase(b) <= 0;
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.compareToIgnoreCase(b) == 0;
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.startsWith(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return a.endsWith(b);
			}
		}
	};
	
	/**
	 * Same code order compared as floats; codes 5 and 6 throw, and parse makes a block text
	 * whenever a #> or <# entry is present.
	 */
	private static final Comparator[] NUMBER_OPERATOR_IMPL = {
		new Comparator(){
			public boolean comparator(String a,String b){
				return Float.parseFloat(a) > Float.parseFloat(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return Float.parseFloat(a) >= Float.parseFloat(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return Float.parseFloat(a) < Float.parseFloat(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return Float.parseFloat(a) <= Float.parseFloat(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				return Float.parseFloat(a) == Float.parseFloat(b);
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				throw new RuntimeException("No such operator");
			}
		},
		new Comparator(){
			public boolean comparator(String a,String b){
				throw new RuntimeException("No such operator");
			}
		}
	};
	
	/**
	 * Cleared and refilled in entry order by every parse.
	 */
	private final List<PolicyItem> items = new Vector<PolicyItem>();
	private String mSeparator;
	
	/**
	 * Selects the comparator table inRange uses for every item.
	 */
	private int opType = PolicyItem.TEXT;
	
	public PolicyBlock(String defines){
		this(defines, ";");
	}
	/**
	 * The separator goes to String.split, which reads it as a regular expression, so "|" or "."
	 * must be escaped to split literally.
	 */
	public PolicyBlock(String defines, String separator){
		setDefine(defines, separator);
	}
	public void setDefine(String defines,String separator){
		mSeparator = separator;
		parse(defines, mSeparator);
	}
	/**
	 * e.g. ">=10;<=20" gives two numeric items, while "$;>=10" or any entry whose value is not a
	 * float makes the whole block text; "$" only counts when more than one entry exists.
	 */
	public void parse(String value,String separator){
		items.clear();
		String[] arrValue = value.split(separator);
		boolean numeric = true;
		int i=0;
		// a leading "$" forces text comparison
		if(arrValue.length>1&&arrValue[0].equals("$")){
			numeric = false;
			i=1;
		}
		for(;i<arrValue.length;i++){
			String strValueObject=arrValue[i].trim();
			// Empty entries are ignored.
			if(strValueObject.length()>0){
			
				boolean found=false;
				for(int j=0;j<OPERATOR_SIGN.length;j++){

					if(strValueObject.startsWith(OPERATOR_SIGN[j])){
						found=true;
						String strValue = strValueObject.substring(OPERATOR_SIGN[j].length());
						PolicyItem item=new PolicyItem();
						item.setValue(strValue);
						item.setCode(OPERATOR_CODE[j]);
						item.setValueType(PolicyItem.NUMBER);
						items.add(item);
						if(numeric){
							// Starts-with and ends-with have no numeric form, so they force text.
							if(OPERATOR_CODE[j]>=5){
								numeric = false;
							}else{
								try{Float.parseFloat(strValue);}
								catch(NumberFormatException e){numeric = false;}
							}
						}
						break;
					}
				}
				// An entry with no sign is an equality test on its whole text, code 4.
				if(found==false){
					String strValue = strValueObject;
					PolicyItem item=new PolicyItem();
					item.setValue(strValue);
					item.setCode(OPERATOR_CODE[OPERATOR_CODE.length-1]);
					item.setValueType(PolicyItem.NUMBER);
					items.add(item);
					if(numeric){
						try{Float.parseFloat(strValue);}
						catch(NumberFormatException e){numeric = false;}
					}
				}
			}
		}
		// Every item starts tagged NUMBER and is retagged TEXT here once any entry rules out
		// numbers, so all items of a block share one type.
		if(!numeric){
			for(PolicyItem item: items){
				item.setValueType(PolicyItem.TEXT);
			}
		}
		opType = numeric?PolicyItem.NUMBER:PolicyItem.TEXT;
	}

	/**
	 * Returns true only when every non-equality item holds and at least one item of any kind
	 * holds, e.g. "1;2;3" accepts "2" but not "4", and ">=10;<=20;5" rejects "5" because >=10
	 * fails. A numeric block throws on a non-numeric value, and a block with no items never
	 * returns true.
	 */
	public boolean inRange(String strValue) throws Exception {
		boolean isNumber = false;
		try{
			Float.parseFloat(strValue);
			isNumber = true;
		}catch(NumberFormatException e){
			isNumber = false;
		}
		if(opType == PolicyItem.NUMBER &&!isNumber){
			throw new Exception("Invalid value type");
		}
		Comparator[] comps = opType == PolicyItem.NUMBER?NUMBER_OPERATOR_IMPL:TEXT_OPERATOR_IMPL;
		boolean res = true;
		boolean inList = false;
		for(PolicyItem item : items){
			Comparator comp = comps[item.getCode()];
			boolean validated = comp.comparator(strValue, item.getValue());
			// equality items are alternatives, every other item must hold
			if(item.getCode()==4) res|=validated;
			else res&=validated;
			
			inList |= validated;
			// res starts true, so an equality item can never make it false; the loop stops at the
			// first failing non-equality item.
			if(!res) return false;
		}
		// inList makes an all-equality block fail when no value matched.
		return res&&inList;
	}
}
