/*
 * Draws a random four-digit code onto a JPEG, stores the plain digits in the HTTP session under
 * VERTIFY_CODE_ATTR and streams the image to the response. Image width, height and font size start
 * at the defaults. URL parameters can override them, and the first OSDI JSON object can override
 * those in turn. boundedSize then rejects any result outside 1 to 1000.
 */
package com.jalnovia.pageframe.srv.local;

import com.jalnovia.pageframe.data.RequestChannelParameter;
import com.jalnovia.tools.sermgr.ITask;
import com.jalnovia.tools.sermgr.SerParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 生成四位数字图片验证码，验证码存入session，图片写入响应
 */
public class VertifyCodeSevice implements ITask {
    
    /**
     * Defaults are also used whenever a supplied value is out of range.
     */
    private static int IMG_WIDTH = 62;
    
    private static int IMG_HEIGHT = 36;
    
    private static int FONT_SIZE = 20;

    /**
     * Upper limit for width, height and font size, so huge requested images are replaced by the
     * defaults.
     */
    private static final int MAX_IMG_SIZE = 1000;

    @Override
    public void doTask(SerParameters parameters)
            throws Exception {
        RequestChannelParameter parameter = (RequestChannelParameter)parameters;
        HttpServletRequest request = parameter.getRequest();
        JSONArray osdiData = parameter.getOSDIData();
        Map map = parameter.getUrlparameter();
        Object width = map.get("width");
        Object height = map.get("height");
        Object fontSize = map.get("fontSize");
        int imgWidth = IMG_WIDTH;
        int imgHeight = IMG_HEIGHT;
        int fontSizeValue = FONT_SIZE;
        if(width != null){
            // A non-numeric value makes parseInt throw NumberFormatException, which leaves doTask.
            imgWidth = Integer.parseInt(width.toString());
        }
        if(height != null){
            imgHeight = Integer.parseInt(height.toString());
        }
        if(fontSize != null){
            fontSizeValue = Integer.parseInt(fontSize.toString());
        }
        // OSDI values win over URL values; each is cast directly to Integer.
        if(null!=osdiData&&osdiData.size()>0){
            JSONObject json = (JSONObject)osdiData.get(0);
            if (null != json.get("width")) {
                imgWidth = (Integer) json.get("width");
            }
            if (null != json.get("height")) {
                imgHeight = (Integer) json.get("height");
            }
            if (null != json.get("fontSize")) {
                fontSizeValue = (Integer) json.get("fontSize");
            }
        }
        // Example: width 0 or 5000 becomes 62, while 200 is kept.
        imgWidth = boundedSize(imgWidth, IMG_WIDTH);
        imgHeight = boundedSize(imgHeight, IMG_HEIGHT);
        fontSizeValue = boundedSize(fontSizeValue, FONT_SIZE);
        HttpServletResponse response = parameter.getResponse();
        SecureRandom random = new SecureRandom();//随机数
            // 四位随机数
            int pairityNum= random.nextInt(9999);
            //排除小于1000的情况，保证为四位数
            if (pairityNum < 1000) {
                pairityNum += 1000;
            }
        //验证码的值存入session，图片上显示的数字中随机插入一个空格
        String sessionCode = String.valueOf(pairityNum);
        String imageCode = String.valueOf(pairityNum);
        StringBuilder sb = new StringBuilder();
        // The space goes before the digit at position 0 to 3, so 4827 with position 2 is drawn as
        // "48 27"; position 0 gives a leading space and there is never a trailing one.
        int blankPosition = random.nextInt(4);
        for(int i = 0 ;i<imageCode.length();i++){
            if(i == blankPosition){
                sb.append(" ");
            }
            sb.append(imageCode.charAt(i));
        }
        imageCode = sb.toString();
        BufferedImage image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        // 得到该图片的绘图对象
        Graphics g2d = image.getGraphics();
        
        
        // Uses a bold version of the graphics context's default font at the chosen size.
        Font font = new Font(g2d.getFont().getFontName(), Font.BOLD, fontSizeValue);   
        g2d.setFont(font);  
        g2d.setColor(Color.white);
        // 绘制背景
        g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
        g2d.setColor(Color.white);

        // 字符颜色为黑色
        Color rgb = new Color(0, 0, 0);
        g2d.setColor(rgb);
        // 在图片上画出验证码数字
        g2d.drawString(imageCode,0,26);
        // Drawing is finished, so the graphics resources are released before encoding.
        g2d.dispose();

        try {
            // Replaces any earlier code; the session keeps the digits without the space, so a
            // later check compares against those four digits only.
            request.getSession().removeAttribute("VERTIFY_CODE_ATTR");
            request.getSession().setAttribute("VERTIFY_CODE_ATTR",sessionCode);
            // 将图像以JPEG格式输出到response.getOutputStream()中
            ImageIO.write(image, "JPEG", response.getOutputStream());
        }
        catch (Exception e) {
            // Rethrows unchanged, so a session or write failure still reaches the caller.
            throw e;
        }
        
    }

    /**
     * Accepts values from 1 to MAX_IMG_SIZE inclusive; anything else becomes the given default.
     */
    private static int boundedSize(int value, int defaultValue) {
        return (value > 0 && value <= MAX_IMG_SIZE) ? value : defaultValue;
    }

}
