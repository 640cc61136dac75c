/*
 * Builds .xls workbooks with Apache POI HSSF from a header map plus row maps and writes them to a
 * caller's stream. export fills one sheet, while exportAll fills one sheet per entry of parallel
 * inputs. Both fill row 0 with setHeader and the rows below it with setBody. A false return or any
 * exception becomes a FileExportException; on success the workbook is written, and the stream is
 * flushed and closed. Font name and size come from the export section of the "requestcfg"
 * resource, read once at class load.
 */
package com.jalnovia.pageframe.util;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.enumer.ExportConst;
import com.jalnovia.pageframe.util.export.FileExportException;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.ObjectUtil;
import com.jalnovia.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PoiExcelUtil {
	
	private final static Log log = LogFactory.getLog(PoiExcelUtil.class);
	
	private ByteArrayOutputStream fileStream = new ByteArrayOutputStream();
	
	private ByteArrayOutputStream fileStream1 = new ByteArrayOutputStream();
	
	/**
	 * Export settings from the request configuration; null when the resource gives none.
	 */
	private static HashMap exportMap;
	
	private static boolean isNeedWaterMark;
	
	private int width = 768;
	
	private int height = 1366;
	
	private static String fileStyle = "ARIAL";
	
	private static String size = "12";
	
	public static String [] fontStyle = {"ARIAL","TIMES","COURIER","TAHOMA"};
	
	
	static{
		try {
			exportMap = ((CfgRequestParse)ResourceUtil.getResource("requestcfg", null, null)).getExportMap();
			if(null != exportMap){
				// If the watermark flag is absent, equals on null throws before the font lines
				// run. fileStyle and size then keep ARIAL and 12, and the exception is only
				// logged.
				isNeedWaterMark = ((String)exportMap.get(ExportConst.IS_NEED_WATERMARK)).equals("Y");
				
				fileStyle = (String)exportMap.get(ExportConst.Excel.EXCEL_FONT_STYLE);
				size = (String)exportMap.get(ExportConst.Excel.EXCEL_FONT_SIZE);
			}
		} catch (Exception e) {
			log.error("POIExcelUtil set Style err: "+e.getMessage());
		}
	}
	
	/**
	 * 一键导出
	 * @param keyValuesList
	 * @param keyList
	 * @param valuesList
	 * @param sheetNames
	 * @param waterMark
	 * @param outputStream
	 * @throws FileExportException
	 */
	public void exportAll(LinkedList keyValuesList,LinkedList keyList,List[] valuesList,String [] sheetNames,String waterMark,OutputStream outputStream) throws FileExportException {
		boolean needWater = false;
		try{
			//TODO 打水印
			
			HSSFWorkbook workbook = null;
			try {
				workbook = new HSSFWorkbook();
			} catch (Exception e) {
				log.error("It cause Error on CREATING excel workbook: ");
				e.printStackTrace();
			}
			// If the workbook could not be created, the method returns without writing or
			// throwing.
			if(workbook!=null){
				HSSFCellStyle style = getStyle(workbook);
				
				// Sheet i takes valuesList[i], keyValuesList.get(i), keyList.get(i) and
				// sheetNames[i], so the other three need at least valuesList.length entries.
				// createSheet appends, so index i names the sheet just made, and a blank name
				// becomes NewSheet.
				for(int i=0;i<valuesList.length;i++){
					List values = valuesList[i];
					Map keyValues = (Map)keyValuesList.get(i);
					String[] keys = (String[])keyList.get(i);
					String sheetName = sheetNames[i];
					HSSFSheet sheet = workbook.createSheet();
					workbook.setSheetName(i, StringUtil.isEmpty(sheetName)?"NewSheet":sheetName, HSSFWorkbook.ENCODING_UTF_16);
					//设置表头、表体，任一失败即导出失败
					if(!setHeader(keyValues,keys,sheet,style) || !setBody(values,keys,sheet,style)){
						throw new FileExportException("export Excel File Error");
					}
				}
				try {
					workbook.write(outputStream);
					outputStream.flush();
					// The caller's stream is closed here, so it cannot be written to after the
					// export.
					outputStream.close();
				} catch (Exception e) {
					log.error("It cause Error on WRITTING excel workbook: ");
					e.printStackTrace();
					throw e;
				}
			}
		}catch(Exception e){
			// Every failure surfaces with the same fixed message, and the original exception is
			// not attached.
			throw new FileExportException("export Excel File Error");
		}
	}

	public void export(Map<String,String> keyValues,String[] keys,List<Map<String,Object>> values, String sheetName,String waterMark,OutputStream outputStream) throws FileExportException {
		boolean needWater = false;
		try{
			//暂不打水印
			HSSFWorkbook workbook = null;
			try {
				workbook = new HSSFWorkbook();
			} catch (Exception e) {
				log.error("It cause Error on CREATING excel workbook: ");
				e.printStackTrace();
			}
			if(workbook!=null){
				
				HSSFSheet sheet = workbook.createSheet(StringUtil.isEmpty(sheetName)?"NewSheet":sheetName);
				HSSFCellStyle style = getStyle(workbook);
				//设置表头、表体，任一失败即导出失败
				if(!setHeader(keyValues,keys,sheet,style) || !setBody(values,keys,sheet,style)){
					throw new FileExportException("export Excel File Error");
				}
				try {
					workbook.write(outputStream);
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					log.error("It cause Error on WRITTING excel workbook: ");
					e.printStackTrace();
					throw e;
				}
			}
		}catch(Exception e){
			throw new FileExportException("export Excel File Error");
		}
	}
	
	/**
	 * 设置表头
	 * @param keyValues
	 * @param keys
	 * @param sheet
	 * @param style
	 * @return
	 */
	public boolean setHeader(Map<String,String> keyValues,String[] keys,HSSFSheet sheet,HSSFCellStyle style){
		try{
			//在sheet里创建第一行excel 
			HSSFRow row0 = sheet.createRow(0); 
			//创建excel单元格并设置字段
			for(int i=0;i<keys.length;i++){
				// Column i holds keys[i], so key order, not map order, fixes the columns. The
				// header text is keyValues.get(keys[i]).
				HSSFCell cell_1 = row0.createCell((short)i);
				String value=keyValues.get(keys[i]);
				// UTF-16 cell encoding keeps non-Latin text, such as Chinese headers, intact.
				cell_1.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell_1.setCellValue(value);
			}
			return true;
		}catch(Exception e){
			log.error("POIExcelUtil setHeader err: "+e.getMessage());
			return false;
		}
	}
	
	
	/**
	 * 设置表体
	 * @param values
	 * @param keys
	 * @param sheet
	 * @param style
	 * @return
	 */
	public boolean setBody(List<Map<String,Object>> values,String[] keys,HSSFSheet sheet,HSSFCellStyle style){
		try{
			long start = System.currentTimeMillis();
			HSSFRow row = null;
			HSSFCell cell = null;
			//无数据（null）时只有表头
			for(int i=0;values!=null && i<values.size();i++){
				HashMap<String,Object> map0=(HashMap<String,Object>)values.get(i);
				//从第2行开始创建Excel
				row = sheet.createRow(i+1);
				for(int j=0;j<keys.length;j++){
					String value=ObjectUtil.obj2String(map0.get(keys[j]));
					cell = row.createCell((short)j);
					cell.setEncoding(HSSFCell.ENCODING_UTF_16);
					cell.setCellValue(value);
				}
			}
			return true;
		}catch(Exception e){
			log.error("POIExcelUtil setBody err: "+e.getMessage());
			return false;
		}
	}
	
	private HSSFCellStyle getStyle(HSSFWorkbook workbook){
		HSSFCellStyle style = workbook.createCellStyle(); 
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);  
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER); 
		HSSFFont headerFont = workbook.createFont(); 
		headerFont.setFontHeightInPoints((short)NumberUtils.toInt(size, 12)); //字号缺失或非数字时取12
		headerFont.setFontName(fileStyle);
		style.setFont(headerFont); 
		style.setWrapText(true); 
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN); 
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN); 
		style.setBorderRight(HSSFCellStyle.BORDER_THIN); 
		style.setBorderTop(HSSFCellStyle.BORDER_THIN); 
		
		style.setWrapText(true); //设置文本为自动折行
		
		return style;
	}
    
    /**
     * Sample run: one row mixing a String, a Boolean and a Date, sent through export to a local
     * file.
     */
    public static void main(String[] args) throws Exception{
		String[] keys={"key1","key2","key3","key4"};
		HashMap keyValues = new HashMap();
		keyValues.put("key1", "姓名");
		keyValues.put("key2", "真假");
		keyValues.put("key3", "出生日期");
		keyValues.put("key4", "备注");
		HashMap map = new HashMap();
		String value1 = "测试一下测试";
		map.put("key1", value1);
		
		map.put("key2", true);
		
		map.put("key3", new Date());
		
		map.put("key4", "ceshi");
		
		List list = new ArrayList();
		list.add(map);
		PoiExcelUtil util = new PoiExcelUtil();
		util.export(keyValues, keys, list, "test", null, new FileOutputStream("d:\\测试2.xlsx"));
	}
    
    /**
     * Characters 0 to 255 are copied unchanged; any other character is replaced by its UTF-8
     * bytes, each written as % and two uppercase hex digits.
     */
    public static String toUtf8String(String s) {  
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < s.length(); i++) {  
            char c = s.charAt(i);  
            if (c >= 0 && c <= 255) {  
                sb.append(c);  
            } else {  
                byte[] b;  
                try {  
                    b = Character.toString(c).getBytes("utf-8");  
                } catch (Exception ex) {  
                    b = new byte[0];  
                }  
                for (int j = 0; j < b.length; j++) {  
                    int k = b[j];  
                    // Java bytes are signed, so adding 256 turns -128..-1 into 128..255. For
                    // example, '中' gives the bytes -28, -72, -83, that is E4, B8, AD, and so
                    // "%E4%B8%AD". Every UTF-8 byte of a character above 255 is at least 0x80, so
                    // each hex pair has two digits.
                    if (k < 0)  
                        k += 256;  
                    sb.append("%" + Integer.toHexString(k).toUpperCase());  
                }  
            }  
        }  
        return sb.toString();  
    }
}
