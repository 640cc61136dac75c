/*
 * Builds an .xls spreadsheet in memory from header labels and rows of maps, can add a text
 * watermark image, and writes the result to an output stream. The static cell format (font,
 * centring, thin black borders) is set once from the export configuration when the class loads,
 * and every instance and cell shares it. Callers must run createBook, then setHeader, which
 * creates the sheet and row 0, then setBody, which adds data from row 1, the watermark and the
 * page setup, then closeBook. export and exportAll run that sequence and turn the first false step
 * into a FileExportException.
 */
package com.jalnovia.pageframe.util;

import com.jalnovia.pageframe.data.CfgRequestParse;
import com.jalnovia.pageframe.data.enumer.ExportConst;
import com.jalnovia.pageframe.util.export.FileExportException;
import com.jalnovia.tools.resource.ResourceUtil;
import com.jalnovia.utils.ObjectUtil;
import com.jalnovia.utils.StringUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.PageOrientation;
import jxl.format.PaperSize;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import net.sf.image4j.codec.bmp.BMPEncoder;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 使用JXL生成和导出Excel
 *
 */
public class JXLExcelUtil
{
    private static final Log log = LogFactory.getLog(JXLExcelUtil.class);
    /**
     * book and sheet are per-instance state set by createBook and createSheet, and every later
     * method works on them, so one instance builds one workbook at a time.
     */
    private WritableWorkbook book;
    private WritableSheet sheet;
    //暂存图片
    private ByteArrayOutputStream fileStream = new ByteArrayOutputStream();
    /**
     * fileStream holds the latest watermark BMP. fileStream1 receives the workbook written by the
     * no-argument createBook, and closeBook reads it back from there.
     */
    private ByteArrayOutputStream fileStream1 = new ByteArrayOutputStream();
    /**
     * If the static initialiser fails before this is assigned, it stays null.
     */
    private static WritableCellFormat cellFormat;
    private static HashMap exportMap;
    private static boolean isNeedWaterMark = false ;
	
    /**
     * Watermark image size in pixels, 768 wide by 1366 high. The same values are used to draw the
     * bitmap and to attach it to the sheet.
     */
    private int width = 768;
    private int height = 1366;
    
    /**
     * Font names accepted from the configuration. checkFontStyle matches against this list
     * ignoring case, so getFont has to handle the same four names.
     */
    public static String[] fontStyle = { "ARIAL", "TIMES", "COURIER", "TAHOMA"};
    
    static {
        // Runs once per class load. TIMES 12 stays the font unless the configured style is one of
        // fontStyle; a missing or non-numeric size is taken as 12, and without the configuration
        // the cell format keeps TIMES 12.
        try
        {
            WritableFont countents = new WritableFont(WritableFont.TIMES, 12);
            Object cfg = ResourceUtil.getResource("requestcfg",null,null);
            exportMap = cfg instanceof CfgRequestParse ? ((CfgRequestParse)cfg).getExportMap() : null;
            if(exportMap !=null )
            {
                // Only the exact value "Y" turns the watermark on. Any other value, or a missing
                // key, leaves it off.
                isNeedWaterMark = "Y".equals(exportMap.get(ExportConst.IS_NEED_WATERMARK));
                String fileStyle = (String) exportMap.get(ExportConst.Excel.EXCEL_FONT_STYLE);
                String size = (String) exportMap.get(ExportConst.Excel.EXCEL_FONT_SIZE);
                // 最好的方式是在配置的时候就进行检查
                if(checkFontStyle(fileStyle)){
                    // 设置字体风格、大小
                    countents = getFont(fileStyle , NumberUtils.toInt(size, 12));
                }
            }
            cellFormat = new WritableCellFormat(countents);
            cellFormat.setAlignment(Alignment.CENTRE);
            //对齐格式 
            cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            //设置边框
            cellFormat.setBorder(Border.ALL,BorderLineStyle.THIN,Colour.BLACK);
        }catch(Exception e){
            // Only the message is logged, and the class still loads.
            log.error("JXLExcelUtil set Style err: " + e.getMessage());
        }

    }

    /**
     * @param str fileStyle
     */
    public static boolean checkFontStyle(String str) {
        // Linear scan where the first case-insensitive match returns true, so "Tahoma" passes.
        for (int i = 0; i < fontStyle.length; i++) {
            if(StringUtil.equalsIgnoreCase(fontStyle[i],str))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a style name to a JXL font of the given size. A name outside the four returns null, so
     * the static block calls it only after checkFontStyle succeeds.
     */
    public static WritableFont getFont(String str,int size) {
        if(StringUtil.equalsIgnoreCase(str,"ARIAL"))
        {
            return new WritableFont(WritableFont.ARIAL, size);
        }else if(StringUtil.equalsIgnoreCase(str,"TIMES"))
        {
            return new WritableFont(WritableFont.TIMES, size);
        }else if(StringUtil.equalsIgnoreCase(str,"COURIER"))
        {
            return new WritableFont(WritableFont.COURIER, size);
        }else if(StringUtil.equalsIgnoreCase(str,"TAHOMA"))
        {
            return new WritableFont(WritableFont.TAHOMA, size);
        }else{
            return null;
        }
    }

    public boolean createBook(String filePath, String fileName) {
        try
        {
            // The file goes in filePath joined with the platform separator. Any failure, such as a
            // bad path, is logged and reported as false rather than thrown.
            book = Workbook.createWorkbook(new File(filePath+File.separator+fileName));
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil createBook err: " + e.getMessage());
            return false;
        }
    }

    /**
     * 给定工作簿
     */
    public boolean createBook(File file) {
        try
        {
            book = Workbook.createWorkbook(file);
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil createBook err: " + e.getMessage());
            return false;
        }
    }

    /**
     * 创建工作簿
     */
    public boolean createBook() {
        try
        {
            // The workbook is written into fileStream1, which is the stream closeBook reads back,
            // so export and exportAll use this overload.
            book = Workbook.createWorkbook(fileStream1);
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil createBook err: " + e.getMessage());
            return false;
        }
    }

    /**
     * 创建工作表
     */
    public WritableSheet createSheet(String sheetName) {
        if(book == null)
        {
            log.error("you should createBook first");
            return null;
        }
        try
        {
            // Index 0 puts each new sheet in front of the existing ones, so sheets created in the
            // order A, B, C end up as C, B, A in the file. The sheet field also moves to the
            // newest sheet.
            sheet = book.createSheet(sheetName,0);
            return sheet;
        }catch (Exception e){
            log.error("JXLExcelUtil createSheet err: " + e.getMessage());
            return null;
        }
    }

    /**
     * 关闭excel
     * @param os output file
     */
    public boolean closeBook(OutputStream os) {
        try
        {
            // write has to run before close, because the JXL bytes reach fileStream1 only on
            // write.
            book.write();//写入文件
            book.close();//关闭工作簿

            byte[] bytes = fileStream1.toByteArray();
            ByteArrayInputStream ins = new ByteArrayInputStream(bytes);
            fileStream1.close();
            
            // The JXL output is parsed again by POI, and the bytes sent to os are POI's
            // serialisation of that workbook.
            HSSFWorkbook wb = new HSSFWorkbook(ins);
            wb.write(os);

            // 关闭内部使用的流
            ins.close();
            // Only the internal streams are closed here, and os is left open for the caller.
            if(fileStream!=null)
            {
                fileStream.close();
            }
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil createExcel err: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查在sheet表中是否存在指定的rownumber
     */
    public boolean hasRow(int rowNumber){
        // Requires a sheet from createSheet or setHeader. While sheet is still null, this throws a
        // NullPointerException.
        return sheet.getRow(rowNumber)==null?false:true;
    }

    /**
     * 检查sheet表中是否指定的columnnumber
     */
    public boolean hasColumn(int colNumber){
        return sheet.getColumn(colNumber)==null?false:true;
    }

    /**
     * 设置excel文件的标题
     * @param keyValues headers
     * @param keys headers keys
     */
    public boolean setHeader(Map<String,String> keyValues, String[] keys,String sheetName) {
        try
        {
            // An empty sheet name falls back to "NewSheet".
            if(StringUtil.isEmpty(sheetName)){
                // If createSheet returns null because no book exists, the first addCell throws and
                // setHeader returns false.
                sheet = createSheet("NewSheet");
            }else{
                sheet = createSheet(sheetName);
            }

            //添加标题
            WritableCell cell = null;
            for(int i=0;i<keys.length;i++)
            {
                // Column i holds keyValues.get(keys[i]), so the order of keys sets the column
                // order, and a key missing from the map yields a null value.
                String value = keyValues.get(keys[i]);
                cell = new Label(i,0,value,cellFormat);
                sheet.addCell(cell);
            }
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil setHeader err: " + e.getMessage());
            return false;
        }
    }

    /**
     * 设置excel文件的标题下的数据
     * @param values 数据
     * @param keys headers keys
     */
    public boolean setBody(List<Map<String,Object>> values,String[] keys ,String water) {
        try
        {
            WritableCell cell = null;
            if(values != null){
                for(int i=0;i<values.size();i++)
                {
                    // Each row must be a HashMap and not just any Map. Another Map type throws a
                    // ClassCastException, and setBody returns false.
                    HashMap map = (HashMap) values.get(i);
                    for(int j=0;j<keys.length;j++)
                    {
                        String value = ObjectUtil.obj2String(map.get(keys[j]));
                        // Row i of values goes on sheet row i+1 because row 0 holds the header.
                        // For two rows and keys {a,b}, cells go to (0,1), (1,1), (0,2) and (1,2).
                        cell = new Label(j,i+1,value,cellFormat);
                        sheet.addCell(cell);         
                    }
                }
            }
            // The watermark is added only when the configuration enables it and the text is
            // non-null, non-empty and under 100 characters. A text of exactly 100 characters is
            // skipped.
            if(isNeedWaterMark && water != null&& !"".equals(water) && water.length() < 100)
            {
                byte[] imageByte = ((ByteArrayOutputStream)createWaterMark(water)).toByteArray();
                // width and height are passed with the bytes, so the image keeps the 768 x 1366
                // size it was drawn at.
                sheet.setWaterMarkImage(imageByte, width, height);
            }
            // Page setup runs after the data has been written, on the sheet just filled.
            changeStyle();
            return true;
        }catch (Exception e){
            log.error("JXLExcelUtil setBody err: " + e.getMessage());
            return false;
        }
    }

    /** 
     * 默认 bmp图片流
     * @throws IOException 
     */
    public OutputStream createWaterMark(String watermark) throws IOException
    {
        // 先生成图片流，然后赋给excel
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int minx = bi.getMinX();
        int miny = bi.getMinY();
        // A TYPE_INT_RGB image starts black, so every pixel is set to white before the text is
        // drawn.
        for (int i = minx; i < width; i++)
        {
            for (int j = miny; j < height; j++)
            {
                bi.setRGB(i, j, 0xFFFFFF);
            }
        }
        // 获取一个画刷对象
        Graphics2D g2d = bi.createGraphics();
        // 设置前景色

        g2d.setColor(Color.BLUE);
        g2d.setStroke(new BasicStroke(1F));
        Font font = new Font("华文细黑", Font.BOLD | Font.ITALIC,40 );
        g2d.setFont(font);
        // The rotation of -10 degrees tilts the text up to the right, and drawing starts near the
        // left edge at y 400.
        g2d.rotate(Math.toRadians(-10));
        g2d.drawString(watermark, 5, 400);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f));
        g2d.dispose();
        // The stream is reset before encoding, so a second watermark replaces the first instead of
        // being appended to its bytes.
        if(fileStream.size()>0){
            fileStream.reset();
        }
        BMPEncoder.write(bi, fileStream);
        return fileStream;
    }    

    /**
     * 设置页眉，页脚等样式
     */
    public void changeStyle(){
        if(sheet!=null)
        {
            // 上下左右边距
            sheet.getSettings().setBottomMargin(0.7);
            sheet.getSettings().setTopMargin(0.7);
            sheet.getSettings().setLeftMargin(0.75);
            sheet.getSettings().setRightMargin(0.75);
            // 页面设置
            sheet.setPageSetup(PageOrientation.PORTRAIT, PaperSize.A4, 0.5, 0.5);
            //设置页码
            sheet.setFooter("", "&P", "");
            // 打印行列标题
            sheet.getSettings().setPrintHeaders(true);
        }
    }

    public void export(Map<String,String> keyValues, String[] keys, List<Map<String,Object>> values,
        String sheetName,String waterMark ,OutputStream outputStream) throws FileExportException
    {
        boolean flag = false;
        try
        {
            // Each step runs only if the previous one returned true. The first false skips the
            // rest and raises a FileExportException.
            flag = createBook();
            if(flag){
                flag = setHeader(keyValues, keys, sheetName);
            }
            if(flag){
                flag = setBody(values, keys, waterMark);
            }
            if(flag){
                flag = closeBook(outputStream);
            }
            if(!flag){
                throw new FileExportException("export Excel File Error");
            }
        }catch(Exception e)
        {
            // Exceptions from the steps, including the one thrown above, become a new
            // FileExportException with the same message.
            throw new FileExportException("export Excel File Error");
        }
    }
    
    public void exportAll(LinkedList keyValuesList,LinkedList keyList,List[] valuesList,
        String[] sheetNames,String waterMark ,OutputStream outputStream) 
        throws FileExportException{
        boolean flag = false;
        try
        {
            flag = createBook();
            if(!flag){
                throw new FileExportException("export Excel File Error");
            }
            // The i-th entries of keyValuesList, keyList, valuesList and sheetNames describe one
            // sheet. The other three must have at least valuesList.length entries, and a shorter
            // one throws, which ends in a FileExportException.
            for(int i=0;flag && i<valuesList.length;i++)
            {
                List values = valuesList[i];
                Map keyValues = (Map) keyValuesList.get(i) ;
                String[] keys = (String[]) keyList.get(i) ;
                String sheetName = sheetNames[i];
                // The first sheet that fails stops the loop, and the export then fails.
                flag = setHeader(keyValues, keys, sheetName);
                if(flag){
                    // Every sheet gets the same watermark text.
                    flag = setBody(values, keys, waterMark);
                }
            }
            // 仅在所有工作表成功时写出
            if(flag){
                flag = closeBook(outputStream);
            }
            // A failed sheet or a failed write ends in the same FileExportException.
            if(!flag){
                throw new FileExportException("export Excel File Error");
            }
        }catch(Exception e)
        {
            throw new FileExportException("export Excel File Error");
        }
    }

    /**
     * Demo that builds a workbook with one header row and one data row, then prints whether
     * closeBook succeeded. Its Boolean and Date values are turned into text by
     * ObjectUtil.obj2String inside setBody.
     */
    public static void main(String[] args) throws Exception
    {
        // 这里用一个例子来模拟一下
        String[] keys = { "key1", "key2", "key3", "key4" };
        // headers
        HashMap keyValues = new HashMap();
        keyValues.put("key1", "姓名");
        keyValues.put("key2", "真假");
        keyValues.put("key3", "出生日期");
        keyValues.put("key4", "备注");

        // body
        Map map = new HashMap();
        map.put("key1", "1");
        map.put("key2", true);
        map.put("key3", new Date());
        map.put("key4", "ceshi");
        List list = new ArrayList();
        list.add(map);

        // create file
        JXLExcelUtil util = new JXLExcelUtil();
        util.createBook();
        boolean a  = util.setHeader(keyValues, keys,"zhe");
        if(a){
            boolean b = util.setBody(list, keys, "操作员：demo_user,ID:9527,IP:203.0.113.34");
            if(b){
                System.out.print(util.closeBook(new FileOutputStream("d:\\测试xls")));
            }
        }
    }
}
