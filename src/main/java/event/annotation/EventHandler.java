package event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method to be called when one of the named events is fired to an object linked
 * to it. The names may be given as {@code value}, {@code name}, {@code topic} or {@code event}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    String[] value() default {};

    String name() default "";

    String topic() default "";

    String event() default "";
}
