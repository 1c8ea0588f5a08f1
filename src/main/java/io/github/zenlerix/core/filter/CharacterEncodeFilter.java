/*
 * Servlet filter that, when enabled by an init parameter, sets an HTML content type with the
 * configured charset on every response before passing it down the chain.
 */
package io.github.zenlerix.core.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 对响应数据格式做统一，启用时按配置的编码设置响应的ContentType
 */
public class CharacterEncodeFilter implements Filter {
	
	/** 是否设置响应编码 */
	private boolean enableEncoding = false;

	/** 编码名称 */
    private String characterSetName = null;

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		// 启用时设置指定的编码
		if (enableEncoding) {
			// This is set before chain.doFilter, so later filters or the servlet can still replace
			// it. With characterSetName UTF-8 the value is text/html;charset=UTF-8.
			response.setContentType("text/html;charset=" + characterSetName);
		}
        //执行下一个过滤器
		chain.doFilter(request, response);
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		loadConfigurer(config);
	}
	
	/**
	 * 加载配置信息
	 */
	private void loadConfigurer(FilterConfig config) {
		characterSetName = config.getInitParameter("characterSetName");
		String enable = config.getInitParameter("enableEncoding");
		// Only the text true, in any letter case, enables it; a missing value or anything else,
		// such as 1, leaves it off.
		if (enable != null && enable.equalsIgnoreCase("true")) {
			enableEncoding = true;
		} else {
			enableEncoding = false;
		}
	}
}
