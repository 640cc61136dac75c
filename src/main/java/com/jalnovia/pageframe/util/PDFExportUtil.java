/*
 * Writes a titled table of rows to PDF with iText, optionally stamping a text watermark on every
 * page. Without a watermark, export writes the Document straight to the caller's stream and closes
 * it there. With one, getDocument() writes into a per-thread byte buffer; addWaterMark then closes
 * the document, reads that buffer back with PdfReader and stamps each page onto the caller's
 * stream. setHeader and setBody fill the table in keys order, using a CJK font loaded once at
 * class load.
 */
package com.jalnovia.pageframe.util;

import com.jalnovia.pageframe.util.export.FileExportException;
import com.jalnovia.utils.ObjectUtil;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PDF导出类
 * 
 */
public class PDFExportUtil {
	private static Paragraph BLANK = new Paragraph(" ");

	/**
	 * STSong-Light with the UniGB-UCS2-H encoding, not embedded, so CJK text can render. The
	 * title, content and watermark text all use it.
	 */
	private static BaseFont bfChinese;
	
	// 每个线程一份：getDocument()写入、addWaterMark读出，同时导出的用户互不混用
	private static ThreadLocal<ByteArrayOutputStream> output = ThreadLocal.withInitial(ByteArrayOutputStream::new);
	
	static{
		try {
			bfChinese = BaseFont.createFont("STSong-Light","UniGB-UCS2-H",false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Declared after the static block on purpose: static initializers run in textual order, so
	 * bfChinese is already assigned here.
	 */
	private static Font titleFont = new Font(bfChinese, 20, Font.NORMAL);
	
	private static Font contentFont = new Font(bfChinese, 15, Font.NORMAL);
	
	public static Font getFont(int size){
		return new Font(bfChinese, size);
	}

	/**
	 * 设置表头
	 * @param table
	 * @param keyValues
	 * @param keys
	 */
	private static void setHeader(PdfPTable table , Map<String,String> keyValues,String[] keys){
		// Header text is keyValues.get(key), so a key missing from the map gives an empty cell.
		for(int i=0;i<keys.length;i++){
			String value=keyValues.get(keys[i]);
			PdfPCell cell = new PdfPCell();
			cell.setBorderWidth(1);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPhrase(new Paragraph(value,contentFont));
			table.addCell(cell);
		}
	}
	
	/**
	 * 设置表体
	 * @param table
	 * @param values
	 * @param keys
	 */
	private static void setBody(PdfPTable table,List<Map<String,Object>> values,String[] keys){
		// Each row must be a HashMap or the cast throws. PdfPTable wraps cells by its column
		// count, which comes from keyValues.size(), so keys needs that same length for the rows to
		// line up.
		for(int i=0;i<values.size();i++){
			HashMap<String,Object> map0=(HashMap<String,Object>)values.get(i);
			for(int j=0;j<keys.length;j++){
				String value=ObjectUtil.obj2String(map0.get(keys[j]));
				PdfPCell cell = new PdfPCell();
				cell.setBorderWidth(1);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// Cells holding any Chinese character get contentFont; other text uses iText's
				// default font.
				if(checkChinese(value)){
					cell.setPhrase(new Paragraph(value,contentFont));
				}else{
					cell.setPhrase(new Paragraph(value));
				}
				table.addCell(cell);
			}
		}
	} 
	
	/**
	 * 判断字符串是否是中文
	 * @param str
	 * @return
	 */
    public static boolean checkChinese(String str){
        String regEx = "[\\u4e00-\\u9fa5]+";
        // Tests one character at a time against the CJK range, so "ab中" returns true at index 2,
        // and an empty string returns false.
        for (int i=0;i<str.length();i++){
            if(str.substring(i,i+1).matches(regEx)){
                return true;
            }
        }
        return false;
    }

    /**
     * 返回文档对象
     * 
     * @return
     */
    public static Document getDocument() {
        Document document = new Document();
        try {
			// 清空上一次导出留下的内容
			output.get().reset();
			PdfWriter.getInstance(document, output.get());
			return document;
		} catch (Exception e) {
			return null;
		} 
    }
    
    public static Document getDocument(OutputStream os){
    	Document document = new Document();
    	try {
			PdfWriter.getInstance(document, os);
			return document;
		} catch (DocumentException e) {
			return null;
		}
    }

	/**
	 * 水印  只有关闭了document对象才能获取到数据一PdfReader去读取
	 * @param doc
	 * @param water
	 * @param os
	 * @return
	 */
    public static boolean addWaterMark(Document doc, String water ,OutputStream os) {
        try {
            doc.close();// 关闭文档
            // The writer flushes the finished PDF into the buffer only on close, hence the close
            // first. An empty buffer means nothing was written, and the watermark step fails.
            if(output.get().size() <= 0){
            	return false;
            }
            PdfReader reader = new PdfReader(new ByteArrayInputStream(output.get().toByteArray()));
            PdfStamper stamper = new PdfStamper(reader, os);
            // iText numbers pages from 1, so the loop covers 1 through the page count.
            int pages = reader.getNumberOfPages() + 1;
            float pageWidth, pageHeight;

            for (int i = 1; i < pages; i++) {
                pageWidth = reader.getPageSize(i).getWidth();
                pageHeight = reader.getPageSize(i).getHeight();
                PdfContentByte content = stamper.getOverContent(i);// 在内容上方加水印
                content.saveState();
                PdfGState gs = new PdfGState();
                gs.setFillOpacity(0.7f);
                content.setGState(gs);
                content.beginText();
                content.setColorFill(BaseColor.PINK);
                content.setFontAndSize(bfChinese, 20);
                // Placed at x = (pageWidth - text length) / 2, 300 points below the page top,
                // rotated 35 degrees. On the default A4 page (595 x 842) with a 2-character mark,
                // that gives x = 296.5 and y = 542.
                content.showTextAligned(Element.ALIGN_CENTER, water, (pageWidth - water.length()) / 2, pageHeight-300, 35);
                content.endText();
                content.restoreState();
            }
            stamper.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

	public static void export(Map<String,String> keyValues,String[] keys,List<Map<String,Object>> values, String fileName,String title,String waterMark,OutputStream outputStream) throws FileExportException {
		boolean needWater = false;
		try {
			Document document = new Document();
			if(null == waterMark || "".equals(waterMark)){
				document = getDocument(outputStream);
			}else{
				needWater = true;
				document = getDocument();
			}
			// Any exception here, including a null document or a failed watermark, becomes a
			// FileExportException with one fixed message.
			if(null == document){
				throw new FileExportException("export PDF File Error");
			}
			document.open();
			Paragraph titleParagraph = new Paragraph(title,titleFont);
			titleParagraph.setAlignment(Element.ALIGN_CENTER);
			document.add(titleParagraph);
			document.add(BLANK); 
			PdfPTable table = new PdfPTable(keyValues.size());
			table.setWidthPercentage(100);
			
			//设置表头
			setHeader(table,keyValues,keys);
			
			//设置表体
			setBody(table,values,keys);
			
			document.add(table);
			//设置水印 needWater为true才加
			if(needWater){
				if(!addWaterMark(document, waterMark,outputStream)){
					throw new FileExportException("export PDF File Error");
				}
			}else{
				document.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileExportException("export PDF File Error");
		}
	}
}
