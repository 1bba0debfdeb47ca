/*
 * Injects at the head of use on class_4970.class_4971 so that VirtualLootEngine.tryOpen can take
 * over the call, passing it the state from method_26233, the level, the hit position and the
 * player. A true result cancels the original method and returns field_5812.
 */
package quarerio.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import quarerio.VirtualLootEngine;

@Mixin(class_4970.class_4971.class)
public abstract class BlockStateUseMixin {

	/**
	 * Shadowing lets the injected handler call method_26233 on the mixed-in instance.
	 */
	@Shadow
	protected abstract class_2680 method_26233();

	@Inject(method = "use", at = @At("HEAD"), cancellable = true)
	private void quarerio$openVirtualLoot(class_1937 level, class_1657 player, class_1268 hand, class_3965 hitResult,
			CallbackInfoReturnable<class_1269> cir) {
		// Only the main hand opens virtual loot.
		if (hand != class_1268.field_5808) {
			// Returning without touching cir lets the original use logic run unchanged.
			return;
		}

		class_2338 pos = hitResult.method_17777();
		// A false result also leaves cir untouched, so the original method continues.
		if (VirtualLootEngine.tryOpen(this.method_26233(), level, pos, player)) {
			cir.setReturnValue(class_1269.field_5812);
		}
	}
}
