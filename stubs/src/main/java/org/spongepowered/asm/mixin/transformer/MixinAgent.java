// Stand-in for Mixin's transformer, as a Java agent: applies the mixins of the configs that each fabric.mod.json
// names to their targets as those load, for what GUI Fixer's mixins use.
package org.spongepowered.asm.mixin.transformer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
	private static final String MUTABLE = "Lorg/spongepowered/asm/mixin/Mutable;";
	private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
	private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
	private final Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();
	private final Map<String, ClassNode> accessors = new HashMap<>();

	public static void premain(String args, Instrumentation instrumentation) throws IOException {
		MixinAgent agent = new MixinAgent();
		for (JsonObject mod : FabricLoader.getInstance().mods) {
			JsonArray configs = mod.getAsJsonArray("mixins");
			for (JsonElement configName : configs == null ? new JsonArray() : configs) {
				JsonObject config;
				try (InputStream in = ClassLoader.getSystemResourceAsStream(configName.getAsString())) {
					config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				}
				// Mixin configs may also list server mixins; that array is not read here.
				for (String side : new String[] {"mixins", "client"}) {
					JsonArray classNames = config.getAsJsonArray(side);
					for (JsonElement className : classNames == null ? new JsonArray() : classNames) {
						agent.add(read(config.get("package").getAsString() + "." + className.getAsString()));
					}
				}
			}
		}
		instrumentation.addTransformer(agent);
	}

	private static ClassNode read(String className) throws IOException {
		ClassNode node = new ClassNode();
		try (InputStream in = ClassLoader.getSystemResourceAsStream(className.replace('.', '/') + ".class")) {
			new ClassReader(in).accept(node, 0);
		}
		return node;
	}

	private void add(ClassNode mixin) {
		// Only the value classes are taken; Mixin also accepts targets given as name strings,
		// which here leave value null and fail.
		for (Object target : (List<?>) value(annotation(mixin.invisibleAnnotations, MIXIN), "value")) {
			mixinsByTarget.computeIfAbsent(((Type) target).getInternalName(), name -> new ArrayList<>()).add(mixin);
		}
		if ((mixin.access & ACC_INTERFACE) != 0) {
			accessors.put(mixin.name, mixin);
		}
	}

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		List<ClassNode> mixins = mixinsByTarget.get(className);
		if (mixins == null && !accessors.containsKey(className)) {
			return null;
		}
		try {
			ClassNode node = new ClassNode();
			new ClassReader(bytes).accept(node, 0);
			if (mixins == null) {
				readStaticAccessors(node);
			}
			for (ClassNode mixin : mixins == null ? List.<ClassNode>of() : mixins) {
				apply(mixin, node);
			}
			ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
			node.accept(writer);
			return writer.toByteArray();
		} catch (RuntimeException e) {
			// A class that no mixin can be applied to does not load, as with Mixin.
			System.err.println("Mixin apply failed for " + className + ": " + e.getMessage());
			return new byte[0];
		}
	}

	private static void apply(ClassNode mixin, ClassNode target) {
		target.interfaces.addAll(mixin.interfaces);
		if ((mixin.access & ACC_INTERFACE) != 0) {
			target.interfaces.add(mixin.name);
			addAccessors(mixin, target);
			return;
		}
		for (FieldNode field : mixin.fields) {
			if (annotation(field.invisibleAnnotations, SHADOW) == null) {
				field.access &= ~ACC_FINAL;
				target.fields.add(field);
			}
		}
		for (MethodNode method : mixin.methods) {
			retarget(method, mixin.name, target.name);
			if (method.name.equals("<init>")) {
				initializeFields(method, target);
				continue;
			}
			target.methods.add(method);
			AnnotationNode inject = annotation(method.invisibleAnnotations, INJECT);
			if (inject != null) {
				inject(method, inject, mixin, target);
			}
		}
	}

	// Points every reference to the mixin class at the target.
	private static void retarget(MethodNode method, String mixin, String target) {
		method.localVariables = null;
		for (AbstractInsnNode insn : method.instructions) {
			if (insn instanceof FieldInsnNode field && field.owner.equals(mixin)) {
				field.owner = target;
			} else if (insn instanceof MethodInsnNode call && call.owner.equals(mixin)) {
				call.owner = target;
			} else if (insn instanceof FrameNode frame) {
				for (List<Object> types : new List[] {frame.local, frame.stack}) {
					if (types != null) {
						types.replaceAll(type -> mixin.equals(type) ? target : type);
					}
				}
			} else if (insn instanceof InvokeDynamicInsnNode lambda) {
				for (int i = 0; i < lambda.bsmArgs.length; i++) {
					if (lambda.bsmArgs[i] instanceof Handle handle && handle.getOwner().equals(mixin)) {
						lambda.bsmArgs[i] = new Handle(handle.getTag(), target, handle.getName(), handle.getDesc(), handle.isInterface());
					}
				}
			}
		}
	}

	// Sets the mixin's fields, as its constructor does after its super call, before each return of the target's constructors.
	private static void initializeFields(MethodNode mixinConstructor, ClassNode target) {
		for (MethodNode constructor : target.methods) {
			if (!constructor.name.equals("<init>")) {
				continue;
			}
			for (AbstractInsnNode insn : constructor.instructions.toArray()) {
				if (insn.getOpcode() != RETURN) {
					continue;
				}
				InsnList copy = new InsnList();
				boolean afterSuper = false;
				for (AbstractInsnNode init : mixinConstructor.instructions) {
					if (afterSuper && init.getOpcode() >= 0 && init.getOpcode() != RETURN) {
						copy.add(init.clone(null));
					}
					afterSuper |= init.getOpcode() == INVOKESPECIAL;
				}
				// Mixin inserts field initialisers just after the super call, and not into
				// constructors that delegate to this(...); here they go before every return of
				// every constructor.
				constructor.instructions.insertBefore(insn, copy);
			}
		}
	}

	// Calls the handler with the target's arguments and a new CallbackInfo at HEAD or before the last return.
	private static void inject(MethodNode handler, AnnotationNode inject, ClassNode mixin, ClassNode target) {
		// Only the first listed method is taken and matched by bare name against the first method
		// of that name; Mixin injects into every listed target and accepts selectors with
		// descriptors, which find nothing here.
		String name = (String) ((List<?>) value(inject, "method")).get(0);
		boolean head = "HEAD".equals(value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value"));
		MethodNode method = target.methods.stream().filter(candidate -> candidate.name.equals(name)).findFirst()
			.orElseThrow(() -> new IllegalStateException(mixin.name + ": @Inject target method " + name + " not found"));
		Type[] arguments = Type.getArgumentTypes(method.desc);
		String callbackInfo = Type.getArgumentTypes(handler.desc)[arguments.length].getInternalName();
		InsnList call = new InsnList();
		call.add(new VarInsnNode(ALOAD, 0));
		int local = 1;
		for (Type argument : arguments) {
			call.add(new VarInsnNode(argument.getOpcode(ILOAD), local));
			local += argument.getSize();
		}
		call.add(new TypeInsnNode(NEW, callbackInfo));
		call.add(new InsnNode(DUP));
		// Mixin passes CallbackInfo the target method's name and whether it is cancellable, and
		// gives methods with a return value a CallbackInfoReturnable; here the handler's own
		// parameter type is built with no arguments.
		call.add(new MethodInsnNode(INVOKESPECIAL, callbackInfo, "<init>", "()V"));
		boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
		if (cancellable) {
			call.add(new InsnNode(DUP));
			call.add(new VarInsnNode(ASTORE, method.maxLocals));
		}
		call.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
		if (cancellable) {
			// The mod's cancellable injections are all at HEAD, into methods that return void or boolean.
			LabelNode proceed = new LabelNode();
			call.add(new VarInsnNode(ALOAD, method.maxLocals));
			call.add(new MethodInsnNode(INVOKEVIRTUAL, callbackInfo, "isCancelled", "()Z"));
			call.add(new JumpInsnNode(IFEQ, proceed));
			Type returnType = Type.getReturnType(method.desc);
			if (returnType.getSort() != Type.VOID) {
				call.add(new VarInsnNode(ALOAD, method.maxLocals));
				call.add(new MethodInsnNode(INVOKEVIRTUAL, callbackInfo, "getReturnValue", "()Ljava/lang/Object;"));
				call.add(new TypeInsnNode(CHECKCAST, "java/lang/Boolean"));
				call.add(new MethodInsnNode(INVOKEVIRTUAL, "java/lang/Boolean", "booleanValue", "()Z"));
			}
			call.add(new InsnNode(returnType.getOpcode(IRETURN)));
			call.add(proceed);
			call.add(new FrameNode(F_SAME, 0, null, 0, null));
		}
		if (head) {
			method.instructions.insert(call);
			return;
		}
		// Any point but HEAD lands before the last return only; Mixin's RETURN point goes before
		// every return, and TAIL before the last.
		AbstractInsnNode lastReturn = method.instructions.getLast();
		while (lastReturn.getOpcode() < IRETURN || lastReturn.getOpcode() > RETURN) {
			lastReturn = lastReturn.getPrevious();
		}
		method.instructions.insertBefore(lastReturn, call);
	}

	// A setter writes its field (@Mutable takes final off); a static accessor's field is made public for the interface.
	private static void addAccessors(ClassNode accessor, ClassNode target) {
		for (MethodNode method : accessor.methods) {
			String fieldName = (String) value(annotation(method.invisibleAnnotations, ACCESSOR), "value");
			FieldNode field = target.fields.stream().filter(candidate -> candidate.name.equals(fieldName)).findFirst()
				.orElseThrow(() -> new IllegalStateException(accessor.name + ": @Accessor field " + fieldName + " not found"));
			if ((method.access & ACC_STATIC) != 0) {
				field.access = field.access & ~ACC_PRIVATE & ~ACC_PROTECTED | ACC_PUBLIC;
				continue;
			}
			if (annotation(method.invisibleAnnotations, MUTABLE) != null) {
				field.access &= ~ACC_FINAL;
			}
			// Every instance accessor becomes a setter here; Mixin makes a getter from a method
			// that takes nothing and returns the field.
			MethodNode setter = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
			setter.instructions.add(new VarInsnNode(ALOAD, 0));
			setter.instructions.add(new VarInsnNode(Type.getType(field.desc).getOpcode(ILOAD), 1));
			setter.instructions.add(new FieldInsnNode(PUTFIELD, target.name, field.name, field.desc));
			setter.instructions.add(new InsnNode(RETURN));
			target.methods.add(setter);
		}
	}

	// An accessor interface's static @Accessor method returns the named static field of its target.
	private static void readStaticAccessors(ClassNode accessor) {
		Type target = (Type) ((List<?>) value(annotation(accessor.invisibleAnnotations, MIXIN), "value")).get(0);
		for (MethodNode method : accessor.methods) {
			AnnotationNode annotation = annotation(method.invisibleAnnotations, ACCESSOR);
			if (annotation != null && (method.access & ACC_STATIC) != 0) {
				Type type = Type.getReturnType(method.desc);
				method.instructions.clear();
				method.tryCatchBlocks.clear();
				method.localVariables = null;
				method.instructions.add(new FieldInsnNode(GETSTATIC, target.getInternalName(), (String) value(annotation, "value"), type.getDescriptor()));
				method.instructions.add(new InsnNode(type.getOpcode(IRETURN)));
			}
		}
	}

	private static AnnotationNode annotation(List<AnnotationNode> annotations, String descriptor) {
		for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
			if (annotation.desc.equals(descriptor)) {
				return annotation;
			}
		}
		return null;
	}

	private static Object value(AnnotationNode annotation, String key) {
		for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
			if (annotation.values.get(i).equals(key)) {
				return annotation.values.get(i + 1);
			}
		}
		return null;
	}
}
