/*
 * Starts an FTP server and an SFTP server on loopback, each with one pageframe user rooted at its
 * own temporary folder. It then starts the web application and points the LOCAL_FTP and LOCAL_SFTP
 * rows of BS_FTP at the ports the servers actually bound. The tests go through the /download,
 * /upload and /service endpoints and check the effect directly in the temporary folders, so each
 * upload assertion reads the file the server wrote. A few checks call FtpUtil and PoiExcelUtil
 * directly.
 */
package com.jalnovia.pageframe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import com.jalnovia.pageframe.util.FtpUtil;
import com.jalnovia.pageframe.util.PoiExcelUtil;
import com.jalnovia.pageframe.util.export.FileExportException;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Download and upload through the shipped FTP rows (FTP_DOC, SFTP_DOC) pointed at an FTP and an SFTP
 * server on loopback and the Excel export, all through ControlFilter.
 */
public class FileJobsTest extends WebTestSupport {
	static FtpServer ftp;
	static SshServer sftp;
	static Path ftpDir, sftpDir;

	@BeforeClass
	public static void up() throws Exception {
		ftpDir = Files.createTempDirectory("ftp");
		sftpDir = Files.createTempDirectory("sftp");
		FtpServerFactory f = new FtpServerFactory();
		ListenerFactory l = new ListenerFactory();
		l.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port; the real one is read back after start and
		// written into BS_FTP below.
		l.setPort(0);
		f.addListener("default", l.createListener());
		BaseUser u = new BaseUser();
		u.setName("pageframe");
		u.setPassword("pageframe");
		u.setHomeDirectory(ftpDir.toString());
		// Without a write permission the FTP user could only read, and every upload would be
		// refused.
		u.setAuthorities(List.of(new WritePermission()));
		f.getUserManager().save(u);
		ftp = f.createServer();
		ftp.start();
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(0);
		// The host key is generated at startup, so no key file has to exist beforehand.
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sftp.setPasswordAuthenticator((n, p, s) -> "pageframe".equals(n) && "pageframe".equals(p));
		sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		// The SFTP user's root is the temporary folder, so remote paths such as x/y resolve inside
		// sftpDir.
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpDir));
		sftp.start();
		start();
		// Each update must hit exactly one row, which shows the shipped LOCAL_FTP and LOCAL_SFTP
		// rows exist; the ports are only known once the servers are running.
		assertEquals(1, sql("UPDATE BS_FTP SET PORT = ? WHERE FTP_CODE = ?", ((DefaultFtpServer) ftp).getListener("default").getPort(), "LOCAL_FTP"));
		assertEquals(1, sql("UPDATE BS_FTP SET PORT = ? WHERE FTP_CODE = ?", sftp.getPort(), "LOCAL_SFTP"));
		// a path code whose remote folder is not on the server
		assertEquals(1, sql("INSERT INTO BS_FTP_PATH (FTP_PATH_CODE, FTP_CODE, REMOTE_PATH) VALUES ('FTP_GONE', 'LOCAL_FTP', '/gone/')"));
	}

	@AfterClass
	public static void down() throws Exception {
		ftp.stop();
		sftp.stop();
	}

	static HttpResponse<byte[]> bytes(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** A multipart upload of one file part per name, each holding data. */
	static JSONObject upload(String query, byte[] data, String... names) throws Exception {
		// The boundary carries the current nanosecond count, so it is unlikely to appear inside
		// the file data.
		String b = "pf" + System.nanoTime();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (String name : names) {
			// Every part uses the form field name file and differs only in its filename, which the
			// server takes as the client's name for that file.
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
			o.write(data);
			o.write("\r\n".getBytes(UTF_8));
		}
		o.write(("--" + b + "--\r\n").getBytes(UTF_8));
		return json(client.send(HttpRequest.newBuilder(URI.create(base + "/upload?" + query))
				.header("Content-Type", "multipart/form-data; boundary=" + b)
				.POST(HttpRequest.BodyPublishers.ofByteArray(o.toByteArray())).build(), HttpResponse.BodyHandlers.ofString()));
	}

	@Test
	public void downloadsOverFtpAndSftp() throws Exception {
		for (String code : new String[] { "FTP_DOC", "SFTP_DOC" }) {
			// Rows whose code starts with SFTP_ are checked against sftpDir, the others against
			// ftpDir.
			Path dir = code.startsWith("SFTP_") ? sftpDir : ftpDir;
			Files.write(dir.resolve("a.txt"), ("from " + code).getBytes(UTF_8));
			HttpResponse<byte[]> r = bytes("/download?ftpPathCode=" + code + "&fileName=a.txt");
			assertEquals("from " + code, new String(r.body(), UTF_8));
			// The download is sent as an attachment under the requested file name.
			assertEquals("attachment;filename=a.txt", r.headers().firstValue("Content-Disposition").get());
			Files.write(dir.resolve("报告.txt"), "报告".getBytes(UTF_8));
			// The non-ASCII name is sent percent-encoded and must be decoded to find the file
			// written just above; the body shows it was that file.
			assertEquals("报告", new String(bytes("/download?ftpPathCode=" + code + "&fileName=%E6%8A%A5%E5%91%8A.txt").body(), UTF_8));
			// a missing file, an unknown code, a parent segment or an empty field come back as errors
			for (String q : new String[] { "ftpPathCode=" + code + "&fileName=none.txt", "ftpPathCode=NONE&fileName=a.txt",
					"ftpPathCode=" + code + "&fileName=../a.txt", "fileName=a.txt" })
				assertEquals(q, "PAGEFRAME-9004", json(get("/download?" + q)).getString("retCode"));
		}
	}

	@Test
	public void uploadsOverFtpAndSftp() throws Exception {
		for (String code : new String[] { "FTP_DOC", "SFTP_DOC" }) {
			Path dir = code.startsWith("SFTP_") ? sftpDir : ftpDir;
			// Worked case: fileName up takes the extension .txt from the submitted name
			// c:\docs\in.txt, and filePath x,y becomes the folders x/y, so the file lands at
			// x/y/up.txt.
			JSONObject o = upload("ftpPathCode=" + code + "&fileName=up&filePath=x,y", "one".getBytes(UTF_8), "c:\\docs\\in.txt");
			assertEquals("上传成功！", o.getString("retMessage"));
			assertEquals("up.txt", o.getString("fileName"));
			assertArrayEquals("one".getBytes(UTF_8), Files.readAllBytes(dir.resolve("x/y/up.txt")));
			// a submitted name with a folder part is stored under its last segment, in the folder asked for
			assertEquals("up5.txt", upload("ftpPathCode=" + code + "&filePath=x,y", "five".getBytes(UTF_8), "../up5.txt").getString("fileName"));
			assertArrayEquals("five".getBytes(UTF_8), Files.readAllBytes(dir.resolve("x/y/up5.txt")));
			// With notCover=true the existing up.txt is kept, and the new file gets thirteen
			// digits inserted before the extension instead.
			String kept = upload("ftpPathCode=" + code + "&fileName=up&filePath=x,y&notCover=true", "two".getBytes(UTF_8), "in.txt")
					.getString("fileName");
			assertTrue(kept, kept.matches("up\\d{13}\\.txt"));
			assertArrayEquals("one".getBytes(UTF_8), Files.readAllBytes(dir.resolve("x/y/up.txt")));
			assertArrayEquals("two".getBytes(UTF_8), Files.readAllBytes(dir.resolve("x/y/" + kept)));
			// With autoRename the stored name is 36 characters of hex digits and hyphens plus the
			// submitted extension; without filePath it goes to the user's root folder.
			String renamed = upload("ftpPathCode=" + code + "&autoRename=true", "three".getBytes(UTF_8), "in.txt").getString("fileName");
			assertTrue(renamed, renamed.matches("[0-9a-f-]{36}\\.txt"));
			assertArrayEquals("three".getBytes(UTF_8), Files.readAllBytes(dir.resolve(renamed)));
			assertEquals("报告.txt", upload("ftpPathCode=" + code + "&fileName=%E6%8A%A5%E5%91%8A", "four".getBytes(UTF_8), "in.txt").getString("fileName"));
			assertArrayEquals("four".getBytes(UTF_8), Files.readAllBytes(dir.resolve("报告.txt")));
			// several files, stored byte for byte
			byte[] crlf = "a\r\nb\n".getBytes(UTF_8);
			// Several files in one request come back as one fileName joined by 、 and are compared
			// as a set, so their order is not checked; the data mixes CRLF and LF, so any
			// line-ending rewrite would show in the byte comparison.
			assertEquals(Set.of("m1.txt", "m2.txt"),
					Set.of(upload("ftpPathCode=" + code + "&filePath=m", crlf, "m1.txt", "m2.txt").getString("fileName").split("、")));
			assertArrayEquals(crlf, Files.readAllBytes(dir.resolve("m/m1.txt")));
			assertArrayEquals(crlf, Files.readAllBytes(dir.resolve("m/m2.txt")));
		}
	}

	@Test
	public void uploadRefusesOversizeRefusedTypesAndParentPaths() throws Exception {
		// <ftp><fileSize>10</fileSize>: a file one byte over 10 MB gets the size error
		assertEquals("上传文件大小超过限制！", upload("ftpPathCode=FTP_DOC", new byte[10485761], "big.txt").getString("retMessage"));
		// A .exe name is refused by its type, a filePath of .. as an illegal path, and a request
		// without ftpPathCode by that missing field.
		assertEquals("您选择的文件类型不允许上传！", upload("ftpPathCode=FTP_DOC", new byte[1], "run.exe").getString("retMessage"));
		assertEquals("传入文件路径非法", upload("ftpPathCode=FTP_DOC&filePath=..", new byte[1], "in.txt").getString("retMessage"));
		assertEquals("传入文件ftpPathCode为空", upload("fileName=x", new byte[1], "in.txt").getString("retMessage"));
	}

	@Test
	public void ftpFailuresReachTheCaller() throws Exception {
		// a remote folder that is not there: the upload fails instead of landing in the login folder
		assertEquals("PAGEFRAME-9003", upload("ftpPathCode=FTP_GONE", "six".getBytes(UTF_8), "gone.txt").getString("retCode"));
		assertFalse(Files.exists(ftpDir.resolve("gone.txt")));
		// a store the server refuses after the data (the name is taken by a folder) answers false
		Files.createDirectories(ftpDir.resolve("taken"));
		// Both uploadFile overloads, text and stream, must report the refusal as false rather than
		// throw.
		assertFalse(new FtpUtil("FTP_DOC").uploadFile("/", "taken", "text"));
		assertFalse(new FtpUtil("FTP_DOC").uploadFile("/", "taken", new ByteArrayInputStream(new byte[1])));
		// a rename into a missing history folder throws, the file stays
		Files.write(ftpDir.resolve("h.txt"), new byte[1]);
		FtpUtil f = new FtpUtil("FTP_DOC");
		try {
			// There is no his folder under ftpDir, so this rename has nowhere to go.
			f.rename("h.txt", "his/h.txt");
			fail("renamed");
		} catch (Exception e) {
			assertTrue(Files.exists(ftpDir.resolve("h.txt")));
		} finally {
			f.close();
		}
	}

	@Test
	public void exportsServiceRowsAsWorkbookWithHeaderRow() throws Exception {
		// The header spec names the sheet and maps each row key to a column title; code and name
		// become the first two columns.
		String heads = URLEncoder.encode("[{\"sheetName\":\"服务\",\"code\":\"编码\",\"name\":\"名称\"}]", "UTF-8");
		HttpResponse<byte[]> r = bytes("/service?action=@srvlist&export=excel&filename=srv&keyvalues=" + heads);
		// The file name is the requested srv followed by twelve digits and .xls.
		assertTrue(r.headers().firstValue("Content-disposition").get().matches("attachment; filename=srv\\d{12}\\.xls"));
		HSSFSheet s = new HSSFWorkbook(new ByteArrayInputStream(r.body())).getSheet("服务");
		assertEquals("编码", s.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
		assertEquals("名称", s.getRow(0).getCell((short) 1).getRichStringCellValue().getString());
		int i = 1;
		// The scan starts below the header row and stops at queryCustInfo; if no row holds it,
		// getRow gives null past the last row and the test fails with an exception.
		while (!"queryCustInfo".equals(s.getRow(i).getCell((short) 0).getRichStringCellValue().getString()))
			i++;
		assertEquals("query customers", s.getRow(i).getCell((short) 1).getRichStringCellValue().getString());
		// Without keyvalues, or with a sheet spec lacking sheetName, the export answers with a
		// JSON error instead of a file.
		assertEquals("表头信息录入不正确！", json(get("/service?action=@srvlist&export=excel")).getString("retMessage"));
		assertEquals("表头信息缺少sheet页名称", json(get("/service?action=@srvlist&export=excel&keyvalues="
				+ URLEncoder.encode("[{\"code\":\"编码\"}]", "UTF-8"))).getString("retMessage"));
		// 65536 rows under the header do not fit in an .xls sheet: the export fails, not a cut workbook
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int j = 0; j < 65536; j++)
			rows.add(new HashMap<String, Object>(Map.of("code", "c" + j)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// exportAll is called directly with one header map, one key array, one row list and
			// one sheet name, so the 65536 data rows plus the header make 65537 rows, one more
			// than an .xls sheet holds.
			new PoiExcelUtil().exportAll(new LinkedList<Object>(List.of(Map.of("code", "编码"))),
					new LinkedList<Object>(Collections.singletonList(new String[] { "code" })), new List[] { rows }, new String[] { "s" }, "", out);
			// Reached only if exportAll returns normally; the message shows how many bytes it
			// wrote.
			fail("exported " + out.size() + " bytes");
		} catch (FileExportException e) {
			assertEquals("export Excel File Error", e.getMessage());
		}
	}
}
