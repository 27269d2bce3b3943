/*
 * Moves a replacement libil2cpp.so from the app's external StreamingAssets/Libs folder into a
 * private "lib" directory, then makes the app class loader search that directory for native
 * libraries ahead of the ones it already knows. loadNewIl2CPPLib uses global-metadata.dat and the
 * .c marker files to decide whether to delete, copy or only load, and then calls
 * initNativeDirectory. That method picks a reflection routine by API level. Each routine reads the
 * loader's pathList through getPathList and rewrites its native-directory fields. Only library
 * lookups made after the rewrite see the new directory.
 */
package com.dravalix.xiyou;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SoLoaderPlugin {
    /**
     * Tag used for every log line this class writes.
     */
    private static String TAG = "unity";

    /**
     * Decision order: with no metadata file, any copied library is deleted and nothing is loaded.
     * A global-metadata.c marker loads the private dir as it is. A libil2cpp.c marker deletes both
     * the copy and the metadata and stops. Otherwise the external library, if present, is moved in
     * and the private dir is loaded.
     */
    public static void loadNewIl2CPPLib(Context context) {
        // getDir returns the private directory, creating it if absent; this path becomes the first
        // native search directory.
        String il2cpp_copy = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
        String targetSoPath = il2cpp_copy + "/libil2cpp.so";
        String sourceSoPath = "";
        String sourceGlobalPath = "";
        try {
            // Example layout: <external files dir>/StreamingAssets/Libs/<value of
            // MainActivity.getCPUABI()>/libil2cpp.so, with the metadata file one level up and no
            // ABI folder.
            sourceSoPath = context.getExternalFilesDir("").getAbsolutePath() + "/StreamingAssets/Libs/"+ MainActivity.getCPUABI() +"/libil2cpp.so";
            sourceGlobalPath = context.getExternalFilesDir("").getAbsolutePath() + "/StreamingAssets/Libs/global-metadata.dat";
        } catch (Exception e) {
            // If building the paths throws, for example when getExternalFilesDir returns null and
            // getAbsolutePath fails, the same layout is rebuilt under the primary external storage
            // path for this package.
            sourceSoPath = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/StreamingAssets/Libs/"+ MainActivity.getCPUABI() +"/libil2cpp.so";
            sourceGlobalPath = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/StreamingAssets/Libs/global-metadata.dat";
        }

        File sourceSoFile = new File(sourceSoPath);
        File targetSoFile = new File(targetSoPath);
        //metaData.dat文件用来校验版本 外面没有这个文件清除旧的il2cpp
        File sourceMetaDataFile = new File(sourceGlobalPath);

        if (!sourceMetaDataFile.exists()) {
            // Without metadata the method returns before initNativeDirectory, so the private dir
            // is never added to the search path.
            if (targetSoFile.exists()) {
                targetSoFile.delete();
                Log.d(TAG, "metaData文件不匹配，删除il2cpp");
            }

            return;
        }

        //标记文件：.c 文件存在表示对应文件的状态
        String checkGlobalFileStrPath = sourceGlobalPath.replace("global-metadata.dat", "global-metadata.c");
        // Only the file name is swapped, e.g. .../Libs/<abi>/libil2cpp.so becomes
        // .../Libs/<abi>/libil2cpp.c, so each marker sits beside its file.
        String checkIl2cppFileStrPath = sourceSoPath.replace("libil2cpp.so", "libil2cpp.c");
        File checkGlobalFile = new File(checkGlobalFileStrPath);
        // The global marker is checked first and wins. When it exists, no copy is attempted and
        // the current contents of the private dir are loaded.
        if (checkGlobalFile.exists()) {
            initNativeDirectory(context.getApplicationContext(), il2cpp_copy);    // 从app目录加载so
            return;
        } else {
            File checkIl2cppFile = new File(checkIl2cppFileStrPath);
            // This marker without the global one deletes the copy and the metadata. Once the
            // metadata is gone, the next call takes the no-metadata branch until it is replaced.
            if (checkIl2cppFile.exists()) {
                if (targetSoFile.exists()) {
                    targetSoFile.delete();
                }
                if (sourceMetaDataFile.exists()) {
                    sourceMetaDataFile.delete();
                }

                Log.d(TAG, "文件没有更新完成，删除重新下");
                return;
            }
        }
        // 新的lib下复制新的libil2cpp.so
        if (sourceSoFile.exists()) {
            // copyTo takes the target first and the source second. Only a result of 0 counts as
            // success and deletes the source, so a failed copy leaves the source for a later call.
            int copyToRst = FileUtils.copyTo(targetSoFile, sourceSoFile);
            if (copyToRst != 0) {
                Log.d(TAG, "转移文件失败");
            } else {
                sourceSoFile.delete();
                Log.d(TAG, "转移成功，删除libs目录下的原文件");
            }
        }

        // Also reached when no source file exists; any library copied on an earlier run then stays
        // in use.
        initNativeDirectory(context.getApplicationContext(), il2cpp_copy);    // 从app目录加载so
    }

    /**
     * 动态加载so库，以此替换原有目录下的库
     */
    public static void initNativeDirectory(Context mContext, String libDirPath) {
        // Without BaseDexClassLoader the older mLibPaths layout is patched. In both branches
        // reflection failures are only printed, never rethrown to the caller.
        if (hasDexClassLoader()) {
            try {
                // Below 23, the File[] nativeLibraryDirectories is prepended. At exactly 23, the
                // three-argument makePathElements is used. At 24 and above, the routine that
                // handles both later makePathElements signatures is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createNewNativeDirAboveEqualApiLevel14(mContext, libDirPath);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    createNewNativeDirAboveEqual23(new File(libDirPath), mContext);
                } else {
                    createNewNativeDirAboveEqualApiLevel24(new File(libDirPath), mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                createNewNativeDirBelowApiLevel14(mContext, libDirPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * api < 14时，反射mLibPaths
     */
    private static void createNewNativeDirBelowApiLevel14(Context mContext, String libDirPath) throws NoSuchFieldException, IllegalAccessException {
        PathClassLoader pathClassLoader = (PathClassLoader) mContext.getClassLoader();
        // Builds a String[] one longer with libDirPath at index 0 and the old entries shifted up
        // by one, e.g. ["/a","/b"] becomes [libDirPath,"/a","/b"], so the new directory is
        // searched first.
        Field mLibPaths = pathClassLoader.getClass().getDeclaredField("mLibPaths");
        mLibPaths.setAccessible(true);
        String mPaths[] = (String[]) mLibPaths.get(pathClassLoader);
        String[] newPaths = new String[mPaths.length + 1];
        Array.set(newPaths, 0, libDirPath);
        for (int i = 1; i < mPaths.length + 1; i++) {
            Array.set(newPaths, i, mPaths[i - 1]);
        }
        mLibPaths.set(pathClassLoader, newPaths);
    }

    /**
     * api >= 14 && api < 23时，反射nativeLibraryDirectories
     */
    private static void createNewNativeDirAboveEqualApiLevel14(Context mContext, String libDirPath) throws Exception {
        PathClassLoader pathClassLoader = (PathClassLoader) mContext.getClassLoader();
        Object dexElements = getPathList(pathClassLoader);
        // Same prepend as the mLibPaths routine, but on DexPathList's File[]
        // nativeLibraryDirectories, e.g. [f1,f2] becomes [libDir,f1,f2].
        Field mLibPaths = dexElements.getClass().getDeclaredField("nativeLibraryDirectories");
        mLibPaths.setAccessible(true);
        File mPaths[] = (File[]) mLibPaths.get(dexElements);
        File[] newPaths = new File[mPaths.length + 1];
        Array.set(newPaths, 0, new File(libDirPath));
        for (int i = 1, pathsLen = mPaths.length + 1; i < pathsLen; i++) {
            Array.set(newPaths, i, mPaths[i - 1]);
        }
        mLibPaths.set(dexElements, newPaths);
    }

    /**
     * api >= 21时，反射systemNativeLibraryDirectories，nativeLibraryDirectories，nativeLibraryPathElements
     */
    private static void createNewNativeDirAboveEqualApiLevel21(Context mContext, String libDirPath) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
        // Appends libDirPath to the system and app directory lists, then replaces
        // nativeLibraryPathElements with an array headed by an element for libDirPath. If the
        // constructor rejects its arguments, it instead rebuilds the elements with
        // makePathElements(List).
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }

        PathClassLoader pathClassLoader = (PathClassLoader) mContext.getClassLoader();
        Object dexElements = getPathList(pathClassLoader);
        Field systemNativeLibraryDirectories = dexElements.getClass().getDeclaredField("systemNativeLibraryDirectories");
        systemNativeLibraryDirectories.setAccessible(true);
        List<File> systemNativePaths= (List<File>) systemNativeLibraryDirectories.get(dexElements);
        // The list came from the loader itself, so add changes it in place; the set call writes
        // back the same object.
        systemNativePaths.add(new File(libDirPath));
        systemNativeLibraryDirectories.set(dexElements, systemNativePaths);

        Field mLibPaths = dexElements.getClass().getDeclaredField("nativeLibraryDirectories");
        mLibPaths.setAccessible(true);
        ArrayList<File> mPaths = (ArrayList<File>) mLibPaths.get(dexElements);
        mPaths.add(new File(libDirPath));
        mLibPaths.set(dexElements,mPaths);

        Class clzPathElement = Class.forName("dalvik.system.DexPathList$Element");
        Class clazzDexFile = DexFile.class;
        // getConstructor finds only a public constructor with exactly (File, boolean, File,
        // DexFile); otherwise NoSuchMethodException propagates to the caller.
        Constructor initPathElement = clzPathElement.getConstructor(
                new Class[]{File.class, boolean.class, File.class, clazzDexFile});
        Field elementsField = dexElements.getClass().getDeclaredField("nativeLibraryPathElements");
        elementsField.setAccessible(true);
        Object[] elements = (Object[]) elementsField.get(dexElements);
        Object[] newElements = (Object[]) Array.newInstance(clzPathElement, elements.length + 1);

        try {
            if(initPathElement!=null){
                Object pathElement = initPathElement.newInstance(new File(libDirPath), true, null,
                        null);
                Array.set(newElements, 0, pathElement);
                elementsField.set(dexElements, newElements);
            }

        } catch (IllegalArgumentException error) {
            Method makePathElements = dexElements.getClass().getDeclaredMethod(
                    "makePathElements", List.class);
            makePathElements.setAccessible(true);
            // Fallback path: a null receiver is used, and the input is the already extended
            // nativeLibraryDirectories list.
            Object paths = makePathElements.invoke(null, mPaths);
            Field elementsField2 = dexElements.getClass().getDeclaredField("nativeLibraryPathElements");
            elementsField2.setAccessible(true);
            elementsField2.set(dexElements, paths);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * api=23时，反射makePathElements，systemNativeLibraryDirectories，nativeLibraryPathElements
     */
    private static void createNewNativeDirAboveEqual23(File libDirFile, Context mContext) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        // Puts libDirFile first, then systemNativeLibraryDirectories, and converts the list to
        // elements with makePathElements(List, File, List). It stores combineArray(old, new) so
        // the new elements precede the existing ones. Errors inside are printed, not thrown.
        PathClassLoader pathClassLoader = (PathClassLoader) mContext.getClassLoader();
        Object dexElements = getPathList(pathClassLoader);
        if (dexElements != null) {
            try {
                Method makePathElements = dexElements.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
                makePathElements.setAccessible(true);
                List<IOException> suppressedExceptions = new ArrayList<IOException>();
                List<File> files =  new ArrayList<File>();
                files.add(libDirFile);
                // Order matters: libDirFile stays at index 0, e.g. [libDir, s1, s2] after the
                // system entries are appended.
                List<File> allNativeLibraryDirectories = new ArrayList<File>(files);
                Field systemNLD = dexElements.getClass().getDeclaredField(
                        "systemNativeLibraryDirectories");
                systemNLD.setAccessible(true);
                List<File> mSystemNativeLibraryDirectories = (List)systemNLD.get(dexElements);
                Log.i(TAG, "systemNativeLibraryDirectories " + mSystemNativeLibraryDirectories);
                allNativeLibraryDirectories.addAll(mSystemNativeLibraryDirectories);
                // The second argument is get(0), which is libDirFile itself.
                Object newPathElements = makePathElements.invoke(pathClassLoader, allNativeLibraryDirectories, allNativeLibraryDirectories.get(0), suppressedExceptions);
                Log.i(TAG, "makePathElements " + newPathElements);
                Field pathElementsField = dexElements.getClass().getDeclaredField(
                        "nativeLibraryPathElements");
                pathElementsField.setAccessible(true);
                //dalvik.system.DexPathList$Element[]
                Object oldPathElements = pathElementsField.get(dexElements);
                Log.i(TAG, "nativeLibraryPathElements " + oldPathElements);
                pathElementsField.set(dexElements, combineArray(oldPathElements, newPathElements));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * api >= 24时，反射 makePathElements，systemNativeLibraryDirectories，nativeLibraryPathElements
     */
    private static void createNewNativeDirAboveEqualApiLevel24(File libDirFile, Context mContext) throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        PathClassLoader pathClassLoader = (PathClassLoader) mContext.getClassLoader();
        Object dexElements = getPathList(pathClassLoader);
        if (dexElements != null) {
            try {
                Method makePathElements;
                // N_MR1 is API 25, so isNewApi holds from 26 upward, where makePathElements takes
                // only the list. Versions 24 and 25 use the (List, List, ClassLoader) form.
                boolean isNewApi = (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1);
                if(isNewApi){
                    makePathElements = dexElements.getClass().getDeclaredMethod("makePathElements", List.class);
                }else{
                    makePathElements = dexElements.getClass().getDeclaredMethod("makePathElements", List.class, List.class, ClassLoader.class);
                }
                makePathElements.setAccessible(true);
                // suppressedExceptions is passed only to the older form and is never read
                // afterwards.
                List<IOException> suppressedExceptions = new ArrayList<IOException>();
                List<File> files =  new ArrayList<File>();
                files.add(libDirFile);
                List<File> allNativeLibraryDirectories = new ArrayList<File>(files);
                Field systemNLD = dexElements.getClass().getDeclaredField(
                        "systemNativeLibraryDirectories");
                systemNLD.setAccessible(true);
                List<File> mSystemNativeLibraryDirectories = (List)systemNLD.get(dexElements);
                Log.i(TAG, "systemNativeLibraryDirectories " + mSystemNativeLibraryDirectories);
                allNativeLibraryDirectories.addAll(mSystemNativeLibraryDirectories);
                Object newPathElements;
                if(isNewApi){
                    newPathElements = makePathElements.invoke(pathClassLoader, allNativeLibraryDirectories);
                } else {
                    newPathElements = makePathElements.invoke(pathClassLoader, allNativeLibraryDirectories, suppressedExceptions, pathClassLoader);
                }
                Log.i(TAG, "makePathElements " + newPathElements);
                Field pathElementsField = dexElements.getClass().getDeclaredField(
                        "nativeLibraryPathElements");
                pathElementsField.setAccessible(true);
                //dalvik.system.DexPathList$Element[]
                Object oldPathElements = pathElementsField.get(dexElements);
                Log.i(TAG, "nativeLibraryPathElements " + oldPathElements);
                // combineArray places the new elements before the old ones, so libDirFile is
                // searched first.
                pathElementsField.set(dexElements, combineArray(oldPathElements, newPathElements));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns a new array of paramObject1's component type holding all of paramObject2 first, then
     * all of paramObject1. For example, an old length of 3 and a new length of 2 give j=5, with
     * indices 0-1 from new and 2-4 from old[0..2]. Neither input is modified.
     */
    private static Object combineArray(Object paramObject1, Object paramObject2) {
        Class localClass = paramObject1.getClass().getComponentType();
        Log.i(TAG, "localClass " + localClass);
        int i = Array.getLength(paramObject2);
        int j = i + Array.getLength(paramObject1);
        Object combined = Array.newInstance(localClass, j);
        for (int k = 0; k < j; ++k) {
            if (k < i) {
                Array.set(combined, k, Array.get(paramObject2, k));
            } else {
                Array.set(combined, k, Array.get(paramObject1, k - i));
            }
        }
        return combined;
    }

    /**
     * pathList is declared on BaseDexClassLoader rather than on PathClassLoader, and
     * getDeclaredField does not search superclasses, so that class is named explicitly.
     */
    private static Object getPathList(Object baseDexClassLoader)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"),
                "pathList");
    }

    /**
     * Reads a possibly private field declared on cl from obj. It throws NoSuchFieldException if cl
     * itself does not declare the field.
     */
    private static Object getField(Object obj, Class cl, String field)
            throws NoSuchFieldException, IllegalAccessException {
        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        return localField.get(obj);
    }

    /**
     * Returns true when BaseDexClassLoader can be loaded; this selects the DexPathList routines
     * over the mLibPaths routine.
     */
    private static boolean hasDexClassLoader() {
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }
}
