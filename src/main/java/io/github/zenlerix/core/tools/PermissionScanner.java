/*
 * Runs the permission discovery. It first maps each module package to the name returned by its
 * ModuleInfo class, then hands every class annotated with PermissionConst to the subclass's add.
 * All maps are static, so every scanner instance and every caller shares the same data, and a
 * second initialize writes over the earlier entries.
 */
package io.github.zenlerix.core.tools;

import io.github.zenlerix.commons.Log;
import io.github.zenlerix.commons.log.LogWrapper;
import io.github.zenlerix.core.util.CoreClassScanner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动时扫描各个jar包获取权限等信息.
 */
public abstract class PermissionScanner {

	private static final LogWrapper LOGGER = Log.get(PermissionScanner.class);

	public static final String MODULE_INFO_FILE_NAME="ModuleInfo";

	public static final String MODULE_NAME="moduleName";

	public static final String MODULE_CODE="moduleCode";

	/**
	 * 需要校验权限的key:value(Class 的全类别,公开提供的方法)
	 */
	public static Map<String, List<String>> ALLOW_ACCESS_MAP= new ConcurrentHashMap<String, List<String>>();
	
	/**
	 * 不需要校验权限的MODULE,key:value(Class的全类别,公开的方法)
	 */
	public static Map<String, List<String>> ACCESS_MAP= new ConcurrentHashMap<String, List<String>>();
	
	/**
	 * key:value(Class的全命名,PermissionConst 注解)
	 */
	public static Map<String, PermissionConst> ALLOW_ACCESS_PERMISSIONCONST_MAP= new ConcurrentHashMap<String, PermissionConst>();

	/**
	 * 模块的名字
	 * key:value(package 名字,模块的名字)
	 */
	public static Map<String,String> MODULE_MAP=new ConcurrentHashMap<String, String>();

	/**
	 * 获取全部的需要校验的以及不需要校验的权限.
	 */
	public void initialize(){
		
		LOGGER.info("正在初始化权限...");
		
		CoreClassScanner coreScanner = new CoreClassScanner();
		// Picks classes whose name, as given by ClassUtil.getClassName, ends with ".ModuleInfo",
		// so a class named only ModuleInfo with no package prefix is not matched.
		List<Class<?>> moduleClasses= coreScanner.scan("." + MODULE_INFO_FILE_NAME);

		for(Class<?> clazz: moduleClasses){
			try {
				Method method= clazz.getDeclaredMethod(MODULE_NAME);
				// The receiver is the Class object, so only a static moduleName() succeeds. Any
				// failure is logged and skips that module.
				String moduleName= (String) method.invoke(clazz);
				// The key is the package of the ModuleInfo class, so each package holds at most
				// one module name and a later class overwrites an earlier one.
				MODULE_MAP.put(clazz.getPackage().getName(),moduleName);
			}catch (Exception e){
				LOGGER.error("模块名获取失败: " + clazz.getName(), e);
			}
		}

		List<Class<?>> permissionClasses= coreScanner.scanByAnnotation(PermissionConst.class);
		for (Class<?> clazz : permissionClasses) {
			// Because PermissionConst is @Inherited, a subclass of an annotated class also has the
			// annotation here; a class found by the scan without it is skipped.
			PermissionConst annotation = clazz.getAnnotation(PermissionConst.class);
			if (annotation == null) {
				continue;
			}
            add(clazz, annotation);
		}
		LOGGER.info("权限初始化完成.");
	}
	
	public abstract void add(Class<?> clazz, PermissionConst annotation);
}
