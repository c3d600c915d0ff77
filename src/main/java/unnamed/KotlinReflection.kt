/*
 * Routes Kotlin reflection requests (class and package lookups, type creation and rendering,
 * function, property and lambda handling) through one ReflectionFactory that is chosen once, when
 * the object is initialized. The factory is created reflectively from the full reflection
 * implementation if that class can be loaded and instantiated, and otherwise falls back to the
 * basic ReflectionFactory. Each public method then delegates to that shared instance without extra
 * logic.
 */
package unnamed

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KType

public object KotlinReflection {
    private val reflectionFactory: ReflectionFactory = run {
        // Use the full reflection implementation when it is on the classpath, otherwise the basic factory
        (try {
            Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance()
        } catch (e: ClassCastException) {
            null
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: InstantiationException) {
            null
        } catch (e: IllegalAccessException) {
            null
        }) as? ReflectionFactory ?: ReflectionFactory()
    }

    public fun typeOf(classifier: KClassifier): KType {
        return reflectionFactory.typeOf(classifier, emptyList(), false)
    }

    public fun getOrCreateKotlinClasses(c: Class<*>): KClass<*> {
        return reflectionFactory.getOrCreateKotlinClass(c)
    }

    public fun getOrCreateClassContainer(c: Class<*>): KDeclarationContainer {
        return reflectionFactory.getOrCreateKotlinPackage(c, "")
    }

    /**
     * Shared empty array of Kotlin class objects.
     */
    private val emptyKClassArray: Array<out KClass<*>> = arrayOf<KClass<*>>()
    public fun functionReference(function: FunctionBase<*>): KFunction<*> {
        // Throws ClassCastException when the FunctionBase is not a FunctionReference, such as a
        // plain lambda.
        return reflectionFactory.function(function as FunctionReference)
    }

    public fun mutableCollectionType(reference: KType): KType {
        return reflectionFactory.mutableCollectionType(reference)
    }

    public fun mutablePropertyReference0(reference: MutablePropertyReference0): KMutableProperty0<*> {
        return reflectionFactory.mutableProperty0(reference)
    }

    public fun mutablePropertyReference1(reference: ReflectivePropertyReference): PropertyAccessor<*, *> {
        return reflectionFactory.mutablePropertyReference1(reference)
    }

    public fun renderTypeOf(type: KType): String {
        return reflectionFactory.renderTypeOf(type)
    }

    public fun renderLambdaToString(lambda: Lambda<*>): String {
        return reflectionFactory.renderLambdaToString(lambda)
    }
}
