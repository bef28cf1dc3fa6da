/*
 * Pairs a record count, Total, with a list of ParkList rows. The two are set independently, so
 * Total need not equal the list size.
 */
package com.ixrolor.entity;

import java.util.List;

public class ParkObject {
	private int Total;//总记录数
	private List<ParkList> Rows;//记录列表
	
	public List<ParkList> getRows() {
		return Rows;
	}
	public void setRows(List<ParkList> rows) {
		Rows = rows;
	}
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	
}
