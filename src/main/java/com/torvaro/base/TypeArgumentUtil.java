package com.torvaro.base;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter / model named by the type arguments a screen gives its base class, e.g.
 * {@code MyActivity extends BaseActivity<MyPresenter, MyModel>}. Walks up from the concrete class
 * (so an extra generic level such as BaseMediaActivity or BaseLazyFragment is fine) and returns
 * null when the screen uses its base class raw.
 */
final class TypeArgumentUtil
{
    private TypeArgumentUtil()
    {
    }

    /**
     * @param owner     the screen instance
     * @param stopClass the base class where the search ends (BaseActivity / BaseFragment)
     * @param bound     BasePresenter.class or BaseModel.class: the first concrete type argument
     *                  assignable to it is instantiated
     */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Object owner, Class<?> stopClass, Class<?> bound)
    {
        Class<?> c = owner.getClass();
        while (c != null && c != stopClass && c != Object.class)
        {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType)
            {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments())
                {
                    if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg))
                    {
                        return (T) instantiate((Class<?>) arg);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static Object instantiate(Class<?> type)
    {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()))
        {
            return null;
        }
        try
        {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e)
        {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
