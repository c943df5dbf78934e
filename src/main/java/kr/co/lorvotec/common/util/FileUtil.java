package kr.co.lorvotec.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;

/**
 * File util
 * Copy / Delete / Create / ...
 */
public final class FileUtil {
    public static final int ANDROID_BUFFER_8K = 8192;

    /**
     * File 여부
     * @param path 체크할 파일 이름
     * @return boolean (파일(O), 파일(X))
     */
    public static boolean isFile(String path) {
        // exists() is also true for directories, so a directory path counts as a file here.
        return isFile(new File(path));
    }

    /**
     * File 여부
     * @param f 체크할 파일
     * @return boolean (파일(O), 파일(X))
     */
    public static boolean isFile(File f) {
        if (f.exists())  return true;
        return false;
    }

    /**
     * File 생성
     * @param path 생성할 파일 이름
     * @return boolean (파일 생성 성공(O), 파일 생성 실패(X))
     */
    public static boolean makeFile(String path) {
        return makeFile(new File(path));
    }

    /**
     * File 생성
     * @param f 생성할 파일
     * @return boolean (파일 생성 성공(O), 파일 생성 실패(X))
     */
    public static boolean makeFile(File f) {
        try {
            if (!f.getAbsoluteFile().getParentFile().isDirectory()) f.getAbsoluteFile().getParentFile().mkdirs();
            if (!isFile(f))       f.createNewFile();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Directory 생성
     * @param path 생성할 디렉토리 이름
     * @return boolean (디렉토리 생성 성공(O), 디렉토리 생성 실패(X))
     */
    public static boolean makeDir(String path) {
        return makeDir(new File(path));
    }

    /**
     * Directory 생성
     * @param f 생성할 디렉토리
     * @return boolean (디렉토리 생성 성공(O), 디렉토리 생성 실패(X))
     */
    public static boolean makeDir(File f) {
        try {
            // The result is true unless an exception is thrown; the return value of mkdirs() is
            // not checked.
            if (!f.isDirectory()) f.mkdirs();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Directory 삭제
     * @param path 삭제할 디렉토리 이름
     * @return boolean (디렉토리 삭제 성공(O), 디렉토리 삭제 실패(X))
     */
    public static boolean DeleteDir(String path){
        try {
            File dir = new File( path );
            // listFiles() returns null for a missing path or a plain file. The loop then throws,
            // the exception is caught, nothing is deleted and false is returned.
            File[] childFileList = dir.listFiles();
            for( File childFile : childFileList )  {
                if( childFile.isDirectory() ) {
                    // Recursion empties each subdirectory first, because delete() only removes
                    // empty directories.
                    DeleteDir( childFile.getAbsolutePath() );
                } else {
                    childFile.delete();
                }
            }
            dir.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        if (!dst.exists()) {
            if(src.isDirectory()) {
                dst.mkdirs();
            } else {
                File f = new File(dst.getParent());
                if (!f.exists()) f.mkdirs();
                dst.createNewFile();
            }
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(dst);
        } catch (IOException e) {
            in.close();
            throw e;
        }

        try {
            byte[] buf = new byte[ANDROID_BUFFER_8K];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * InputStream 을 OutputStream 로 Write.
     * @param is 읽은 InputStream.
     * @param os 쓸 OutputStream.
     * @throws IOException 입출력 익셉션 처리.
     */
    public static void copyFile(InputStream is, OutputStream os) throws IOException {
        // Neither stream is closed here; the caller owns both. flush() pushes out any buffered
        // bytes.
        byte [] byteBuffer = new byte[ANDROID_BUFFER_8K];
        int nReadnum = 0;

        while((nReadnum = is.read(byteBuffer)) != -1) {
            os.write(byteBuffer, 0, nReadnum);
        }
        os.flush();
    }

    /**
     * 파일 지우기
     * @param dir 파일 or 디렉토리
     * @return 성공여부
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // 일반 파일이면 listFiles()가 null을 반환한다.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // The result reflects only the final delete. A child that failed to delete leaves the
        // directory non-empty, so this returns false.
        return (dir.delete());
    }

    /**
     * 클래스패스 루트의 상위 디렉토리를 기준으로 한 파일 경로를 구한다.
     * @param _name 파일 이름
     * @return 파일 경로
     */
    public static String getPropertyFilePath(String _name) {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        if (l == null) {
            l = ClassLoader.getSystemClassLoader();
        }
        // Example: if the root resource resolves to /app/classes/, the parent is /app, and the
        // name "x.properties" gives /app/x.properties.
        File p = new File(URI.create(l.getResource("").toString()));
        return new File(p.getParent() + File.separator + _name).getPath();
    }

    /**
     * 프로퍼티 파일에서 키에 해당하는 값을 읽는다.
     * @param _name 프로퍼티 파일 경로
     * @param _key 읽을 키
     * @return 값 (실패 시 null)
     */
    public static String getProperty(String _name, String _key) {
        String rvValue = null;
        try {
            Properties p = new Properties();
            FileInputStream i = new FileInputStream(_name);
            try {
                p.load(new BufferedInputStream(i));
            } finally {
                i.close();
            }
            // A missing key makes getProperty return null. trim() then throws, which is caught, so
            // the method returns null.
            rvValue = p.getProperty(_key).trim();
        } catch (Exception e) {
            // Failures are printed rather than thrown, so callers see only a null result.
            System.out.println(e.toString());
        }
        return rvValue;
    }
}
